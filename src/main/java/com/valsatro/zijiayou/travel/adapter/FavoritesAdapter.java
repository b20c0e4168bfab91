/*
 * Binds favorite items to travel-package cards and supports an edit mode for multi-selection.
 * TravelPackageListAdapter.bindPackageCard fills the card fields; this adapter adds a checkbox
 * column and an offline badge. editMode shows or hides the checkbox column, and selectedPositions
 * holds the chosen row indexes. toggleEditMode clears the selection, toggleSelection adds or
 * removes one index, and selectAll fills in every index. Each of them redraws the whole list so
 * that onBindItem reflects the state.
 */
package com.valsatro.zijiayou.travel.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.telvalin.easyrecyclerview.holder.EasyRecyclerViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.widget.LimitLinearLayout;
import com.ixvevik.sineo.library.bean.FavoriteItem;
import com.ixvevik.sineo.library.bean.FavoriteProduct;
import com.ixvevik.sineo.library.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class FavoritesAdapter extends EasyRecyclerViewAdapter {

    private Context context;
    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Static, so all instances share these values, and each constructor overwrites them.
     */
    private static int itemHeight;
    private static int screenWidth;
    private List<Integer> selectedPositions;

    public FavoritesAdapter(Context context) {
        this.context = context;
        this.selectedPositions = new ArrayList<>();
        itemHeight = DensityUtil.dpToPx(context, 64.0F);
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context.
        screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    public int[] getItemLayouts() {
        return new int[]{R.layout.item_collect};
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public void onBindItem(EasyRecyclerViewHolder holder, int position) {
        LinearLayout mLinearLayout = (LinearLayout) holder.getView(R.id.linear_item);
        LinearLayout mLinearCheck = (LinearLayout) holder.getView(R.id.linear_check);
        CheckBox mCheckBox = (CheckBox) holder.getView(R.id.cb_del);
        // Each row is forced to the full display width.
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (editMode) {
            mLinearCheck.setVisibility(View.VISIBLE);
        } else {
            mLinearCheck.setVisibility(View.GONE);
        }
        // contains boxes the position and compares by value.
        if (selectedPositions.contains(position)) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }

        FavoriteItem favoriteItem = (FavoriteItem) getList().get(position);
        FavoriteProduct favoriteProduct = favoriteItem.getProduct();
        LimitLinearLayout mLimitLinearLayout = (LimitLinearLayout) holder.getView(R.id.item_travel_package_mark_layout);
        RelativeLayout mItemLayout = (RelativeLayout) holder.getView(R.id.item_content_rl);
        SimpleDraweeView mImgTravelPkg = (SimpleDraweeView) holder.getView(R.id.item_travel_package_img);
        TextView mTvTravelPkgMark = (TextView) holder.getView(R.id.item_travel_package_title_mark_content);
        TextView mTvTravelPkgTitle = (TextView) holder.getView(R.id.item_travel_package_title);
        TextView mTvTravelPkgType = (TextView) holder.getView(R.id.item_travel_package_type);
        TextView mTvTravelPkgFrom = (TextView) holder.getView(R.id.item_travel_package_from_city);
        TextView mTvTravelPkgMoney = (TextView) holder.getView(R.id.item_travel_package_money);
        CardView mCardView = (CardView) holder.getView(R.id.item_travel_package_card);

        TravelPackageListAdapter.bindPackageCard(context, position, favoriteProduct, mImgTravelPkg, mCardView, mTvTravelPkgTitle, mTvTravelPkgType, mTvTravelPkgFrom, mTvTravelPkgMoney, mLimitLinearLayout, mTvTravelPkgMark);

        // Only PRODUCT_OFFLINE shows the badge and any other status hides it; a null status leaves
        // the badge as it was.
        if (favoriteProduct.getStatus_id() != null) {
            ImageView offlineImg = (ImageView) holder.getView(R.id.img_offline);
            String status_id = favoriteProduct.getStatus_id();
            switch (status_id) {
                case "PRODUCT_OFFLINE":
                    offlineImg.setVisibility(View.VISIBLE);
                    break;
                default:
                    offlineImg.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public void toggleEditMode() {
        editMode = !editMode;
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        if (selectedPositions.contains(position)) {
            // The cast to Integer selects remove(Object), which removes the value. A bare int
            // would remove by index; with a selection of [5] and position 5, it would look for
            // index 5 instead.
            selectedPositions.remove((Integer) position);
        } else {
            selectedPositions.add(position);
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        selectedPositions.clear();
        // Adds the indexes 0 to size - 1; for example, three items give [0, 1, 2].
        for (int i = 0; i < getList().size(); i++) {
            selectedPositions.add(i);
        }
        notifyDataSetChanged();
    }
}
