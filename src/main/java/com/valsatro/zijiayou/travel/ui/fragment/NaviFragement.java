/*
 * Shows one of four fixed title and content text pairs on a navigation page, chosen by an integer
 * type. setType must be called before initPresenter reads the type, and initViews must already
 * have bound the two TextViews, because initPresenter writes into them. If setType is never
 * called, the type stays 0 and the first pair is shown.
 */
package com.valsatro.zijiayou.travel.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.base.BaseFragment;

public class NaviFragement extends BaseFragment {
    /**
     * Selects the text pair in initPresenter; only 0 to 3 are handled, so any other value leaves
     * both views with whatever text the layout gives them.
     */
    private int type;
    private TextView titleView, contentView;
    public static NaviFragement newInstance() {
        Bundle args = new Bundle();
        NaviFragement fragment = new NaviFragement();
        fragment.setArguments(args);
        return fragment;
    }


    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        titleView = (TextView) view.findViewById(R.id.fragment_navi_title);
        contentView = (TextView) view.findViewById(R.id.fragment_navi_content);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {
        // Case 3 sets only the title, so the content view keeps the layout's own text.
        switch (type){
            case 0:
                titleView.setText("自由随心");
                contentView.setText("自由搭配，异地还车，随时出发");
                break;
            case 1:
                titleView.setText("品质尊享");
                contentView.setText("甄选路线，丰富车型，精选酒店");
                break;
            case 2:
                titleView.setText("安全保障");
                contentView.setText("高额保险，全域救援，专属管家");
                break;
            case 3:
                titleView.setText("云南游就选示例旅行");

                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_navi;
    }
}
