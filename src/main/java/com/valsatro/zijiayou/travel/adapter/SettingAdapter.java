/*
 * Binds a settings list whose row order is fixed by position. Positions 0 and 1 show a toggle;
 * later positions show an arrow and optional text; dividers are shown or hidden by position.
 * Titles come from the items list set by setItems, while the row count comes from the base list
 * set by setTitles. Each toggle's state is read from UserInfoStore on every bind, and a stored
 * true shows as unchecked. Each bind attaches a fresh listener that reports the row's position to
 * OnSettingToggleListener.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.AppUtil;
import com.ixvevik.sineo.library.util.FileUtils;
import com.ixvevik.sineo.library.util.LogUtil;
import com.ixvevik.sineo.library.util.UserInfoStore;

import java.util.List;

public class SettingAdapter extends EasyRecyclerViewAdapter {

    private List items;

    private Context context;

    private OnSettingToggleListener listener;

    public SettingAdapter(Context context, OnSettingToggleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_setting};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        TextView titleTextView = (TextView) holder.getView(R.id.tv_title);
        ToggleButton button = (ToggleButton) holder.getView(R.id.toggle_button);
        LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linear_arrow);
        TextView contentTextView = (TextView) holder.getView(R.id.tv_content);
        View thickDivider = holder.getView(R.id.think_line);
        View thinDivider = holder.getView(R.id.line);

        // The position tests here and below depend on the order of the titles supplied.
        if (position < 2) {
            button.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }

        // The thick divider shows only on rows 2 and 7, and the thin divider is hidden only on
        // rows 1 and 6.
        if (position == 2 || position == 7) {
            thickDivider.setVisibility(View.VISIBLE);
        } else {
            thickDivider.setVisibility(View.GONE);
        }

        if (position == 1 || position == 6) {
            thinDivider.setVisibility(View.GONE);
        } else {
            thinDivider.setVisibility(View.VISIBLE);
        }

        if (items != null && items.size() > 0) {

            // items must hold Strings and have an entry at every row index.
            String item = (String) items.get(position);
            if (TextUtils.equals(item, "版本号")) {
                // The version row appends " :  v" and the app's version name to its title, and its
                // right-hand text reads "检查新版本".
                titleTextView.setText(item + " :  v" + AppUtil.getVersionName(context));
                contentTextView.setText("检查新版本");
            } else if (TextUtils.equals(item, "清除缓存")) {
                titleTextView.setText(item);
                // The cache row's right-hand text is the size string from FileUtils, recomputed on
                // each bind.
                contentTextView.setText(FileUtils.getCacheSize(context));
            } else {
                titleTextView.setText(item);
                contentTextView.setText("");
            }
        }

        // A new store object is created on every bind.
        UserInfoStore userInfoStore = new UserInfoStore(context);

        // The listener is detached before setChecked below, so setting the state from storage is
        // not reported to the listener as a user toggle.
        button.setOnCheckedChangeListener(null);

        if (position == 0) {
            // The stored flag is inverted for display: true gives unchecked and false gives
            // checked. Row 1 follows the same rule with its own key.
            if (userInfoStore.getBoolean("VIDEO_SWITCH")) {
                button.setChecked(false);
            } else {
                button.setChecked(true);
            }
        }

        if (position == 1) {
            // Logs whether push is stopped; the toggle's state comes only from the stored flag.
            LogUtil.log("Jpush status " + JPushInterface.isPushStopped(context));
            if (userInfoStore.getBoolean("JPUSH_SWITCH")) {
                button.setChecked(false);
            } else {
                button.setChecked(true);
            }
        }

        // Every row gets a listener, including rows from 2 on, whose toggle is hidden.
        button.setOnCheckedChangeListener(new ToggleListener(position));
    }

    /**
     * Returns this for chaining; it does not redraw.
     */
    public SettingAdapter setItems(List items) {
        this.items = items;
        return this;
    }

    /**
     * Holds the position captured at bind time and sends checked or unchecked events to the
     * adapter's listener.
     */
    private class ToggleListener implements CompoundButton.OnCheckedChangeListener {

        int position;

        public ToggleListener(int position) {
            this.position = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                listener.onItemChecked(position);
            } else {
                listener.onItemUnchecked(position);
            }
        }
    }

    public interface OnSettingToggleListener {

        void onItemChecked(int position);

        void onItemUnchecked(int position);
    }

    /**
     * Sets the adapter list, which gives the row count; rows bind from items (setItems).
     */
    public void setTitles(List titles) {
        setList(titles);
    }
}
