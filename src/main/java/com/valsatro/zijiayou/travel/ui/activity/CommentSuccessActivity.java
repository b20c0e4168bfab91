/*
 * Shows a thank-you screen after a comment is posted, and the title button labelled 完成 is its
 * forward action. The "where" extra, read in initPresenter, picks the target. A value of 1 opens
 * the order list. Any other value, including the -1 default when the extra is absent, opens order
 * detail with this activity's own extras passed through. The toolbar back arrow is hidden, and the
 * system back key always goes to the order list.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.content.Intent;
import android.view.View;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseActivity;

/**
 * 感谢评论
 */
public class CommentSuccessActivity extends BaseActivity {

    /**
     * 标记从哪里进来的，1-从我的订单进来的
     */
    private int fromPage;

    @Override protected int getLayoutId() {
        return R.layout.activity_comment_scucess;
    }

    @Override protected void initViews() {

    }

    @Override protected void initData() {
        getTitleName().setText("感谢评论");
        getTitleText().setText("完成");
    }

    @Override protected void initListeners() {
        getTitleText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromPage == 1) {
                    // 跳转到我的订单
                    startActivityTo(MyOrdersActivity.class);
                } else {
                    // 跳转到订单详情 (of the order handed on as "order_id")
                    startActivityWithExtras(getIntent().getExtras(), OrderDetailActivity.class);
                }
            }
        });
    }

    @Override protected void initPresenter() {
        Intent intent = getIntent();
        fromPage = intent.getIntExtra("where", -1);
    }

    @Override protected void onStart() {
        super.onStart();
        getToolbarBack().setVisibility(View.GONE);
    }

    @Override public void onBackPressed() {
        startActivityTo(MyOrdersActivity.class);
    }
}
