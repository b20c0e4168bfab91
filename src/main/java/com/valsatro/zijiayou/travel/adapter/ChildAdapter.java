/*
 * Shows city names as tags, breaking long names onto two lines, and styles a tag as pressed when
 * its City is in selectedItems. setItems replaces the list and setSelectedItems replaces the
 * selection; each rebinds all rows.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.bean.City;

import java.util.ArrayList;
import java.util.List;

// 小类别的RecyclerView适配器
public class ChildAdapter extends EasyRecyclerViewAdapter {
    private Context context;
    /**
     * Starts empty, so no tag shows as pressed until setSelectedItems is called.
     */
    private List<City> selectedItems;

    public ChildAdapter(Context context) {
        this.context = context;
        selectedItems = new ArrayList<>();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_child};
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder viewHolder, int position) {
        City type = (City) getList().get(position);
        TextView tvChild = (TextView) viewHolder.getView(R.id.tv_child);
        String text = breakLongText(type.getName());
        tvChild.setText(text);

        // Membership is decided by City.equals through List.contains.
        if (selectedItems.contains(type)) {
            tvChild.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_child_press));
            tvChild.setTextColor(ContextCompat.getColor(context, R.color.color_red_00));
        } else {
            tvChild.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_child_normal));
            tvChild.setTextColor(ContextCompat.getColor(context, R.color.color_black_46));
        }
    }

    // 超过5个字时在第5个字后换行
    private String breakLongText(String textOri) {
        // Names of 5 characters or fewer stay as they are; 上海浦东新区 becomes 上海浦东新 with 区 on the next
        // line.
        StringBuffer sb = new StringBuffer(textOri);
        if (sb.length() > 5) {
            sb.insert(5, "\n");
        }
        return sb.toString();
    }

    @Override
    public int getItemType(int i) {
        return 0;
    }

    /**
     * 设置选中的项
     *
     * @param list 传进来的类型
     */
    public void setSelectedItems(List<City> list) {
        // Keeps the caller's list itself, so later changes to it show after the next rebind.
        this.selectedItems = list;
        notifyDataSetChanged();
    }

    /**
     * list 重写
     *
     * @param list 传进来的类型
     */
    public void setItems(List list) {
        // Old items are cleared first, so the list ends up holding only the new ones.
        getList().clear();
        getList().addAll(list);
        notifyDataSetChanged();
    }
}
