/*
 * Pages through images in zoomable PhotoViews that are reused from a small pool. instantiateItem
 * takes a view from the pool, adds it to the pager and loads the image file into it. destroyItem
 * clears the view's drawable, puts it back in the pool and removes it from the pager. The view
 * itself serves as the page key, and a tap on a page reports its position and image to the
 * OnPagerItemClickListener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.ixvevik.sineo.library.entry.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private OnPagerItemClickListener pagerItemClickListener;

    /**
     * Holds the views not currently attached and is filled with four at construction.
     * instantiateItem needs a free view here, because remove(0) on an empty list throws.
     */
    private List<PhotoView> viewPool = new ArrayList<>(4);
    List<Image> images;
    
    public ImagePagerAdapter(Context context, List<Image> images) {
        this.context = context;
        initViewPool();
        this.images = images;
    }
    
    private void initViewPool() {
        for(int i = 0; i < 4; i++) {
            PhotoView view = new PhotoView(context);
            viewPool.add(view);
        }
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(object instanceof PhotoView) {
            PhotoView view = (PhotoView) object;
            view.setImageDrawable(null);
            // Clearing the drawable before returning the view to the pool keeps the old image from
            // showing when the view is reused.
            viewPool.add(view);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        PhotoView view = viewPool.remove(0);
        final Image image = images.get(position);
        container.addView(view);
        Glide.with(context)
                .load(new File(image.getPath()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pagerItemClickListener != null) {
                    // position and image are the ones captured when this page was created.
                    pagerItemClickListener.onItemClick(position, image);
                }
            }
        });

        return view;
    }

    public void setOnItemClickListener(OnPagerItemClickListener itemClickListener) {
        this.pagerItemClickListener = itemClickListener;
    }

    public interface OnPagerItemClickListener {

        void onItemClick(int position, Image image);
    }
}
