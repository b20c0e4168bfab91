/*
 * Shows full-screen images from the "mListImgUrl" URL list in a pager, starting at the "select"
 * index, with a current/total counter. Tapping any image closes the screen.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CommentShowBigImageAdapter;
import com.valsatro.zijiayou.travel.widget.MyViewPager;
import com.ixvevik.sineo.library.base.BaseActivity;

import java.util.ArrayList;

public class CommentListBigImageActivity extends BaseActivity {

    private ArrayList<String> imageUrls;
    private MyViewPager viewPager;
    private TextView numText;

    @Override
    protected void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.vp_image);
        numText = (TextView) findViewById(R.id.vp_num);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initPresenter() {
        imageUrls = getIntent().getStringArrayListExtra("mListImgUrl");
        // Defaults to the first image when no index is passed.
        int select = getIntent().getIntExtra("select", 0);
        showImage(select);
    }

    private void showImage(int select){
        CommentShowBigImageAdapter adapter = new
                CommentShowBigImageAdapter(this,imageUrls);
        viewPager.setAdapter(adapter);
        // The page listener is added after this call, so the counter for the starting page is set
        // directly on the next line.
        viewPager.setCurrentItem(select);
        // The counter is 1-based. For example, select 2 with 5 images shows "3/5".
        numText.setText((select+1)+"/"+imageUrls.size());

        adapter.setOnItemClickListener(new CommentShowBigImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap on any page closes the viewer.
                finish();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the 1-based counter each time a different page becomes selected.
                numText.setText((position+1)+"/"+imageUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list_big_image;
    }
}
