/*
 * Shows a grid of image thumbnails and keeps the list of selected images. Tapping a row's select
 * icon toggles that image. In single mode an earlier single selection is dropped first; otherwise
 * adding stops at maxCount with an error toast. Each add or remove reports the image, its new
 * state and the new count to OnImageSelectListener. A tap elsewhere on the row goes to
 * OnItemClickListener with the image and its position, and setImages supplies both the shown list
 * and the selected list.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.entry.Image;
import com.ixvevik.sineo.library.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnImageSelectListener imageSelectListener;
    private OnItemClickListener itemClickListener;
    private boolean singleMode;
    /**
     * Upper limit on selected images in multi mode; single mode does not consult it.
     */
    private int maxCount;

    private ArrayList<Image> images;
    /**
     * Replaced by setImages with the caller's list, which the adapter then adds to and removes
     * from. getSelectedImages returns that same list.
     */
    private ArrayList<Image> selectedImages = new ArrayList<>();

    public ImageAdapter(Context context, int maxCount, boolean singleMode) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.maxCount = maxCount;
        this.singleMode = singleMode;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_images_item, parent, false);
        final ImageViewHolder imageViewHolder = new ImageViewHolder(view);
        return imageViewHolder;
    }

    @Override
    public void onBindViewHolder(final ImageViewHolder holder, int position) {

        final Image image = images.get(position);


        Glide.with(context)
                .load(new File(image.getPath()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.thumbnail);

        // Selection is found with contains, so it depends on how Image defines equality. Setting
        // the state on every bind resets recycled rows.
        updateSelectState(holder, selectedImages.contains(image));

        holder.selectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedImages.contains(image)) {
                    removeSelected(image);
                    updateSelectState(holder, false);
                } else {
                    if (singleMode) {
                        // When exactly one image was selected before, it is dropped first, so the
                        // listener then reports a count of 1.
                        clearSingleSelection();
                        addSelected(image);
                        updateSelectState(holder, true);
                    } else {
                        // With maxCount 9 and nine already selected, a tenth tap shows the toast
                        // and leaves the selection unchanged.
                        if (selectedImages.size() < maxCount) {
                            addSelected(image);
                            updateSelectState(holder, true);
                        }else {
                            ToastUtils.showErrorToast(context,"最多只能选择9张图片");


                        }
                    }
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at click time through getAdapterPosition.
                    itemClickListener.onItemClick(image, holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * Adds first and then reports, so selectCount already includes the image: with two selected,
     * adding a third reports 3.
     */
    private void addSelected(Image image) {
        selectedImages.add(image);

        if (imageSelectListener != null) {
            imageSelectListener.onImageSelected(image, true, selectedImages.size());
        }
    }

    /**
     * Mirrors addSelected, so the reported count is the size after removal.
     */
    private void removeSelected(Image image) {
        selectedImages.remove(image);

        if (imageSelectListener != null) {
            imageSelectListener.onImageSelected(image, false, selectedImages.size());
        }
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    /**
     * Both lists are stored as given, and all rows are rebound.
     */
    public void setImages(ArrayList<Image> images, ArrayList<Image> selectedImages) {
        this.images = images;
        this.selectedImages=selectedImages;
        notifyDataSetChanged();
    }

    /**
     * Changes only this holder's views and leaves selectedImages alone, so callers update the list
     * first.
     */
    private void updateSelectState(ImageViewHolder holder, boolean selected) {
        if (selected) {
            holder.selectIcon.setImageResource(R.mipmap.icon_image_select);
            holder.maskView.setAlpha(0.5f);
        } else {
            holder.selectIcon.setImageResource(R.mipmap.icon_image_un_select);
            holder.maskView.setAlpha(0.2f);
        }
    }

    private void clearSingleSelection() {
        // Acts only when exactly one image is selected. It is dropped even when it is in another
        // folder than the one shown; when it is in the list, notifyItemChanged rebinds that cell
        // as unselected.
        if (images != null && selectedImages.size() == 1) {
            int removeIndex = images.indexOf(selectedImages.get(0));
            selectedImages.clear();
            if (removeIndex != -1) {
                notifyItemChanged(removeIndex);
            }
        }
    }

    public ArrayList<Image> getSelectedImages() {
        return selectedImages;
    }

    public void setOnImageSelectListener(OnImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    //缩略图
    static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectIcon;
        ImageView maskView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            maskView = (ImageView) itemView.findViewById(R.id.iv_masking);
        }
    }
    //图片选中状态监听
    public interface OnImageSelectListener {
        /**
         * selectCount is the size of the selected list after the change.
         */
        void onImageSelected(Image image, boolean isSelected, int selectCount);
    }
    //单击监听
    public interface OnItemClickListener {
        /**
         * position is the adapter position at the moment of the click.
         */
        void onItemClick(Image image, int position);
    }
}
