/*
 * Backs a grid of locally picked image paths for a comment editor, ending with an "add" cell.
 * setList copies the incoming paths and appends an empty string when the list is empty, or when it
 * holds fewer than nine entries and its last entry is not already empty. getItemType maps that
 * empty entry to the second layout, and onBindItem sends each position to bindImage or
 * bindAddCell. The add cell shows the image count and opens the image selector with the current
 * paths and a limit of nine. Each image cell can remove its own path and rebuild the list through
 * setList.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.helper.ImageSelectorHelper;
import com.ixvevik.sineo.library.util.DensityUtil;
import com.ixvevik.sineo.library.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentEditImgAdapter extends EasyRecyclerViewAdapter {

    /**
     * Scratch copy of the adapter list that is handed to the image selector; it is cleared and
     * refilled on every tap of the add cell.
     */
    ArrayList selectedImages = new ArrayList();
    private Context context;

    /**
     * Cell edge in pixels, three cells per row: the display width minus 30dp, divided by three.
     * For example, a width of 1080px at density 3 (30dp = 90px) gives (1080 - 90) / 3 = 330px.
     */
    private final int imageSize;

    public CommentEditImgAdapter(Context context) {
        this.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        imageSize = (wm.getDefaultDisplay().getWidth() - DensityUtil.dpToPx(context, 30.0F)) / 3;
    }

    @Override
    public int[] getItemLayouts() {
        // Index 0 is the image layout and index 1 is the add-cell layout, matching the values that
        // getItemType returns.
        return new int[]{R.layout.item_comment_edit_img, R.layout.item_comment_edit_end};
    }

    @Override
    public int getItemType(int position) {
        LogUtil.log("position===>" + position);
        // an empty entry stands for the trailing "add image" cell
        if (getList().get(position).toString().length() == 0) return 1;
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        if (getItemType(position) == 0) bindImage(holder, position);
        else bindAddCell(holder, position);
    }

    public void bindAddCell(EasyRecyclerViewHolder holder, int position) {

        ImageView addImgIcon = (ImageView) holder.getView(R.id.item_comment_edit_add_img_icon);
        TextView addImgNum = (TextView) holder.getView(R.id.item_comment_edit_add_img_num);
        RelativeLayout addImgLayout = (RelativeLayout) holder.getView(R.id.item_comment_edit_add_img_layout);
        addImgLayout.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
        // The item count includes the placeholder cell, so a count above one means at least one
        // image is present.
        if (getItemCount() > 1) {
            addImgIcon.setImageResource(R.mipmap.icon_item_comment_add_img);
        } else {
            addImgIcon.setImageResource(R.mipmap.icon_item_comment_no_img);
        }
        // Shows the image count against the maximum of nine; for example, three images plus the
        // placeholder give a count of 4 and the text "3/9".
        addImgNum.setText((getItemCount() - 1) + "/9");
        addImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getItemCount() > 1) {
                    // Drop the trailing empty placeholder from the copy, so the selector receives
                    // only image paths.
                    selectedImages.clear();
                    selectedImages.addAll(getList());
                    if (selectedImages.get(selectedImages.size() - 1).equals("")) {
                        selectedImages.remove(selectedImages.size() - 1);
                    }
                    LogUtil.log(selectedImages.get(0).toString() + "-------size s");
                    // The context is cast to Activity here, so this adapter must be built with an
                    // Activity context.
                    ImageSelectorHelper.startImageSelector((Activity) context, 1111, false, 9, selectedImages);
                } else
                    ImageSelectorHelper.startImageSelector((Activity) context, 1111, false, 9, null);
            }
        });
    }

    public void bindImage(EasyRecyclerViewHolder holder, final int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.item_comment_edit_img);
        simpleDraweeView.setLayoutParams(new RelativeLayout.LayoutParams(imageSize, imageSize));
        // Entries are local file paths, so the file scheme is added before Fresco loads them.
        simpleDraweeView.setImageURI(Uri.parse("file://" + getList().get(position)));
        ImageView imgDel = (ImageView) holder.getView(R.id.item_comment_edit_del);
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the list back through setList restores the placeholder when needed; for
                // example, deleting one of nine images leaves eight, and the add cell comes back.
                getList().remove(position);
                setList(getList());
                notifyDataSetChanged();
            }
        });
        simpleDraweeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Override
    public void setList(List list) {
        // Works on a copy, so the caller's list is left unchanged.
        List linkedList = new ArrayList();
        linkedList.addAll(list);
        // Empty input becomes a single placeholder, shown with the "no image" icon and "0/9". A
        // list of nine or more entries gets no add cell, and input that already ends with "" does
        // not get a second one.
        if (linkedList.size() == 0) {
            linkedList.add("");
        } else if (linkedList.size() < 9 && linkedList.get(linkedList.size() - 1).toString().length() != 0) {
            linkedList.add("");
        }
        super.setList(linkedList);
    }
}
