/*
 * ViewPager adapter that shows full-size images from a URL list in zoomable PhotoViews. Views come
 * from a pool of four built in the constructor. instantiateItem takes the first pooled view, adds
 * it to the container and loads the image with Glide, skipping the disk cache. destroyItem clears
 * the view's drawable, returns it to the pool and removes it from the container. Tapping a page
 * reports its position to the optional listener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class CommentShowBigImageAdapter extends PagerAdapter {

    private ArrayList<String> imageUrls = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public CommentShowBigImageAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        // Keeps the caller's list reference; a null list yields zero pages in getCount.
        imageUrls = list;
        initViewPool();
    }

    @Override
    public int getCount() {
        if (imageUrls == null) return 0;
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only PhotoView objects are returned to the pool; clearing the drawable stops a reused
        // view from briefly showing its old image.
        if (object instanceof PhotoView) {
            PhotoView view = (PhotoView) object;
            view.setImageDrawable(null);
            viewPool.add(view);
            container.removeView(view);
        }
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor calls initViewPool.
     */
    private List<PhotoView> viewPool = new ArrayList<>(4);

    private void initViewPool() {
        for (int i = 0; i < 4; i++) {
            final PhotoView photoView = new PhotoView(context);
            viewPool.add(photoView);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView view = viewPool.remove(0);
        String path = imageUrls.get(position);
        container.addView(view);
        // DiskCacheStrategy.NONE makes Glide neither read nor write its disk cache for these
        // images.
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.NONE).into(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return view;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
