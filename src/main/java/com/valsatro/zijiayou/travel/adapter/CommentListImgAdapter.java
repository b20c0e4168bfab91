/*
 * Shows a comment's image URLs in square cells, three per row, with the suffix given at
 * construction appended to each URL. The cell size is the display width minus 30dp, split three
 * ways, and every cell gets a 2dp margin on all sides. The owner attaches item clicks through
 * setOnItemClickListener; this class's own onClick does nothing.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.DensityUtil;

public class CommentListImgAdapter extends EasyRecyclerViewAdapter implements View.OnClickListener {
    private Context context;

    private final int imageSize;

    /**
     * Appended as-is to every URL in onBindItem; CommentListAdapter passes the comment's thumbnail
     * string.
     */
    private String suffix;

    public CommentListImgAdapter(Context context, String suffix) {
        this.context = context;
        this.suffix = suffix;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Same sizing as the editor grid; for example, 1080px at density 3 gives (1080 - 90) / 3 =
        // 330px per cell.
        imageSize = (wm.getDefaultDisplay().getWidth() - DensityUtil.dpToPx(context, 30.0F)) / 3;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_comment_img_layout};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.item_comment_img);
        simpleDraweeView.setImageURI(getList().get(position).toString()+suffix);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageSize, imageSize);
        params.setMargins(DensityUtil.dpToPx(context, 2.0F), DensityUtil.dpToPx(context, 2.0F), DensityUtil.dpToPx(context, 2.0F), DensityUtil.dpToPx(context, 2.0F));//4个参数按顺序分别是左上右下
        simpleDraweeView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {

    }
}
