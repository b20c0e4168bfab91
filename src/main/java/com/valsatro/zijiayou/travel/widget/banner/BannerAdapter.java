/*
 * Pages a fixed list of ImageViews in a ViewPager, repeating them by position so the pager can run
 * practically without end, and reports clicks with the image index.
 */
package com.valsatro.zijiayou.travel.widget.banner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

public class BannerAdapter extends PagerAdapter {
    private List<ImageView> images;
    private OnItemClickListener listener;


    interface OnItemClickListener {
        void onItemClick(int position);
    }

    void setmViewPagerOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;

    }

    /**
     * The list is kept by reference; BannerView passes in a new list on each setData.
     */
    BannerAdapter(List<ImageView> images) {

        this.images = images;

    }

    // a single image does not loop; otherwise the pager is practically endless
    @Override
    public int getCount() {

        return images.size() == 1 ? images.size() : Integer.MAX_VALUE;

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {

        return arg0 == arg1;

    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        // Java's remainder keeps the sign of the left operand, so a negative result is shifted
        // back into range; with 3 images, 7 maps to 1 and -1 maps to 2.
        position %= images.size();

        if (position < 0) {

            position += images.size();

        }

        // The index is captured in a final variable for the click listener, so clicks report 0 to
        // size minus 1 and never the raw pager position.
        final int itemPosition = position;

        ImageView view = images.get(position);
        view.setScaleType(ImageView.ScaleType.FIT_XY);

        // The same ImageView serves every pager position with the same index, so it is detached
        // from any previous parent first; addView throws IllegalStateException for a view that
        // already has one.
        ViewParent vp = view.getParent();

        if (vp != null) {

            ViewGroup parent = (ViewGroup) vp;

            parent.removeView(view);

        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if (listener != null) {

                    listener.onItemClick(itemPosition);

                }

            }

        });

        container.addView(view);    //add item to ViewPager

        return view;    //return item

    }

    // views are reused and detached in instantiateItem instead
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

}
