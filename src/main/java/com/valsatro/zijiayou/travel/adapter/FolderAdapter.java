/*
 * Lists image folders with a name, an image count and the first image as thumbnail, and marks one
 * folder as selected. A click on a row stores its position as selectedPosition and rebinds every
 * row so only that row shows the select icon. It then passes the folder to the
 * OnFolderSelectListener if one is set.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.entry.Folder;
import com.ixvevik.sineo.library.entry.Image;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private OnFolderSelectListener folderSelectListener;


    private ArrayList<Folder> folders;
    /**
     * Defaults to 0, so the first folder shows the select icon before any click.
     */
    private int selectedPosition;

    /**
     * folders is kept as passed; a null list shows no rows.
     */
    public FolderAdapter(Context context, ArrayList<Folder> folders) {
        this.context = context;
        this.folders = folders;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.adapter_folder, parent, false);
        FolderViewHolder viewHolder = new FolderViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        final Folder folder = folders.get(position);

        ArrayList<Image> images = folder.getImages();

        holder.nameView.setText(folder.getName());
        holder.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);

        // The count carries the 张 suffix, so 12 images give "12张". The thumbnail is loaded from
        // the first image's file with the disk cache turned off.
        if (images != null && !images.isEmpty()) {
            holder.countView.setText(images.size() + "张");
            Glide.with(context).load(new File(images.get(0).getPath()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.thumbnail);
        } else {
            holder.countView.setText("0张");
            // Clearing the bitmap keeps a recycled row from showing another folder's thumbnail.
            holder.thumbnail.setImageBitmap(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it follows the row even if
                // positions shifted after binding. notifyDataSetChanged then hides the previous
                // icon.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();

                if (folderSelectListener != null) {
                    folderSelectListener.onFolderSelected(folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    public void setOnFolderSelectListener(OnFolderSelectListener folderSelectListener) {
        this.folderSelectListener = folderSelectListener;
    }

    /**
     * Holds the four views of a folder row, looked up once when the row is created.
     */
    static class FolderViewHolder extends RecyclerView.ViewHolder {

        ImageView thumbnail;
        ImageView selectIcon;
        TextView nameView;
        TextView countView;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.iv_image);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
            nameView = (TextView) itemView.findViewById(R.id.tv_folder_name);
            countView = (TextView) itemView.findViewById(R.id.tv_folder_size);
        }
    }

    public interface OnFolderSelectListener {
        void onFolderSelected(Folder folder);
    }
}
