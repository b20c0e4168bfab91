/*
 * Binds message rows whose look depends on the type string given at construction. "SYSTEM" and
 * "ORDER" use a text layout with content and one date. Any other type uses an image layout, sized
 * from the screen width, with a date range. A selection mode shows a checkbox column. Checked rows
 * are kept as adapter positions: toggleSelectionMode clears them, toggleSelection flips one, and
 * selectAll fills them all. Each of these then redraws so onBindItem shows the current state.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表适配器
 */
public class NewsAdapter extends EasyRecyclerViewAdapter {

    /**
     * Pixel width of the default display, read once in the constructor; the image width in
     * onBindItem is derived from it.
     */
    private final int screenWidth;

    /**
     * Used only to convert the 15dp image margin to pixels.
     */
    private final DisplayMetrics metrics;

    /**
     * Holds adapter positions, not MessageBean objects; emptied each time the selection mode
     * flips.
     */
    private List<Integer> selectedPositions;

    private boolean selectionMode = false; // 删除模式

    private boolean reserved = false;

    private Context context;

    private String type;


    /**
     * 构造方法
     *
     * @param context 上下文场景
     * @param type    消息列表类型
     */
    public NewsAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        selectedPositions = new ArrayList<>();
        // Both display reads cast context to Activity, so any other Context type throws
        // ClassCastException here.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    @Override
    public int getItemType(int position) {
        // A single view type, because the layout is chosen for the whole adapter by type, not per
        // row.
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        if (TextUtils.equals(type, "SYSTEM") || TextUtils.equals(type, "ORDER")) {
            return new int[]{R.layout.item_news_text};
        }
        return new int[]{R.layout.item_news_img};
    }


    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, final int position) {
        // List entries must be MessageBean, or this cast throws.
        MessageBean messageBean = (MessageBean) getList().get(position);
        // These ids are looked up before the layout branch, so both item layouts must contain
        // them.
        LinearLayout checkLinearLayout = (LinearLayout) holder.getView(R.id.linear_check);
        CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_del);

        TextView titleTextView = (TextView) holder.getView(R.id.tv_news_title);
        TextView timeTextView = (TextView) holder.getView(R.id.tv_news_time);
        titleTextView.setText(messageBean.getTitle());

        // This test must match the one in getItemLayouts(), since each branch looks up views that
        // exist only in its own layout.
        if (TextUtils.equals(type, "SYSTEM") || TextUtils.equals(type, "ORDER")) {
            TextView contentTextView = (TextView) holder.getView(R.id.tv_news_content);
            contentTextView.setText(messageBean.getContent());
            timeTextView.setText(messageBean.getFromDate());
        } else {
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.img_news_img);
            // Example: at density 2.0, 15dp gives a 30px margin; on a 1080px screen the image is
            // 1020 wide and 1020/5*2 = 408 tall, a 5:2 box. Integer division drops any remainder
            // before the doubling.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, metrics);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - margin * 2, (screenWidth - margin * 2) / 5 * 2);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            simpleDraweeView.setLayoutParams(params);
            simpleDraweeView.setImageURI(messageBean.getPic());
            // The image layout shows a range, for example "from ~ to".
            timeTextView.setText(messageBean.getFromDate() + " ~ " + messageBean.getToDate());

        }


        // Visibility and checked state are set in both branches because recycled views keep their
        // previous values.
        if (selectionMode) {
            checkLinearLayout.setVisibility(View.VISIBLE);
        } else {
            checkLinearLayout.setVisibility(View.GONE);
        }

        // contains boxes the int and compares by value, so it matches positions stored by
        // toggleSelection and selectAll.
        if (selectedPositions.contains(position)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }


    /**
     * 取反列表删除模式
     **/
    public void toggleSelectionMode() {
        // Clearing on every flip means both entering and leaving the mode start with nothing
        // selected.
        this.selectionMode = !selectionMode;
        selectedPositions.clear();
        this.notifyDataSetChanged();
    }


    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // The Integer cast selects remove(Object), which removes by value; remove(int) would
            // remove by index instead.
            selectedPositions.remove((Integer) position);
        } else {
            selectedPositions.add(position);
        }
        // Only this row rebinds, which updates its checkbox.
        notifyItemChanged(position);
    }


    /**
     * 全选
     */
    public void selectAll() {
        // Clearing first prevents duplicates; for a list of 3 the selection becomes [0, 1, 2], and
        // an empty list leaves it empty.
        selectedPositions.clear();
        for (int i = 0; i < getList().size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the messages shown (the adapter list); redraws.
     */
    public void setItems(List items) {
        setList(items);
    }
}
