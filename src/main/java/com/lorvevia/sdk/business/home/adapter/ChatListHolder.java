/*
 * Binds one chat message into a single list row that holds three alternative sections: up to three
 * content items, up to three spots, or up to three routes. The constructor looks up every child
 * view once and keeps it in final fields. onBind checks the message's runtime class, shows the
 * matching section, hides the other two and fills at most three rows from the message's list. The
 * look-more row is shared by all three sections, so each matching branch sets its visibility and
 * click listener again. Clicks either start an activity through the inherited mContext or show a
 * ConfirmDialogFragment on the HomeActivity's support fragment manager.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatLineContent;
import com.lorvevia.sdk.bean.HomeChatSpotLineListContent;
import com.lorvevia.sdk.bean.HomeChatSpotListContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;
import com.lorvevia.sdk.business.home.state.MapGlobals;
import com.lorvevia.sdk.business.travelLine.activity.TravelLineDetailAty;
import com.lorvevia.sdk.business.travelLine.activity.TravelLineListAty;
import com.lorvevia.sdk.utils.MapGeoUtils;

import java.util.ArrayList;

/**
 * Generic over the message type so it can sit in an adapter typed to IMessage. onBind accepts any
 * MESSAGE; one that is none of the three content classes matches no branch and leaves the row
 * exactly as the previous bind set it.
 */
public class ChatListHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    /**
     * Look-more row shared by all three sections. Each of the three branches of onBind sets both
     * its visibility and its click listener, because a recycled holder would otherwise keep the
     * previous message's state for it.
     */
    private final LinearLayout mLlLookMore;
    /**
     * Section containers: mLlCitySpotList, mLlAllLine and mLlItemAll. Each matching branch of
     * onBind makes exactly one of them VISIBLE and the other two GONE before it fills any rows.
     */
    private final LinearLayout mLlCitySpotList;
    private final LinearLayout mLlAllLine;
    private final LinearLayout mLlItemAll;
    /**
     * Rows of the content-item section, numbered 1 to 3 to match list positions 0 to 2. Each row's
     * click listener reads that fixed index from the list captured at bind time.
     */
    private final LinearLayout mLlItem1;
    private final LinearLayout mLlItem2;
    private final LinearLayout mLlItem3;

    private final TextView mTvTitleName1;
    private final TextView mTvTitleName2;
    private final TextView mTvTitleName3;
    private final TextView mTvContent1;
    private final TextView mTvContent2;
    private final TextView mTvContent3;
    private final ImageView mIvPic1;
    private final ImageView mIvPic2;
    private final ImageView mIvPic3;
    /**
     * Separators of the content-item section. mItemLine3 is tied to the look-more row: it is shown
     * with that row when IsMore is true, and hidden by the one- and two-item cases.
     */
    private final View mItemLine1;
    private final View mItemLine2;
    private final View mItemLine3;

    /**
     * Rows of the spot section. All three open the same dialog, so which row is tapped does not
     * change the action.
     */
    private final LinearLayout mLlSpotItem1;
    private final LinearLayout mLlSpotItem2;
    private final LinearLayout mLlSpotItem3;

    /**
     * Per-row views of the spot section: image, title, detail, a tag showing the spot's Type, and
     * the distance from the map origin.
     */
    private final ImageView mIvCitySpotList1;
    private final ImageView mIvCitySpotList2;
    private final ImageView mIvCitySpotList3;
    private final TextView mTvSpotListTitle1;
    private final TextView mTvSpotListTitle2;
    private final TextView mTvSpotListTitle3;
    private final TextView mTvSpotListDetail1;
    private final TextView mTvSpotListDetail2;
    private final TextView mTvSpotListDetail3;
    private final TextView mTvSpotTag1;
    private final TextView mTvSpotTag2;
    private final TextView mTvSpotTag3;
    private final TextView mTvSpotDistance1;
    private final TextView mTvSpotDistance2;
    private final TextView mTvSpotDistance3;
    /**
     * The spot section has two separators: mSpotLine1 is hidden when there is one spot, and
     * mSpotLine2 when there are two.
     */
    private final View mSpotLine1;
    private final View mSpotLine2;

    /**
     * Rows of the route section, with their name, stop count, length and time views. The time text
     * comes from the SpengTime field.
     */
    private final LinearLayout mLlLine1;
    private final LinearLayout mLlLine2;
    private final LinearLayout mLlLine3;
    private final TextView mTvName1;
    private final TextView mTvName2;
    private final TextView mTvName3;
    private final TextView mTvNum1;
    private final TextView mTvNum2;
    private final TextView mTvNum3;
    private final TextView mTvDistance1;
    private final TextView mTvDistance2;
    private final TextView mTvDistance3;
    private final TextView mTvTime1;
    private final TextView mTvTime2;
    private final TextView mTvTime3;
    /**
     * Separators of the route section: mLineLine1 is hidden for one route and mLineLine2 for two.
     */
    private final View mLineLine1;
    private final View mLineLine2;
    /**
     * Finds every child view once, so onBind only sets text, images, visibility and listeners.
     * Each id must exist in itemView's layout with the cast widget type. A missing id leaves the
     * field null, and the setTypeface calls below would then throw.
     */
    public ChatListHolder(View itemView) {
        super(itemView);
        mLlLookMore = (LinearLayout) itemView.findViewById(R.id.ll_look_more);
        mLlCitySpotList = (LinearLayout) itemView.findViewById(R.id.ll_city_spot_list);
        mLlAllLine = (LinearLayout)itemView.findViewById(R.id.ll_all_line);
        mLlItemAll = (LinearLayout) itemView.findViewById(R.id.ll_item_all);
        mLlItem1 = (LinearLayout) itemView.findViewById(R.id.ll_item_1);
        mLlItem2 = (LinearLayout) itemView.findViewById(R.id.ll_item_2);
        mLlItem3 = (LinearLayout) itemView.findViewById(R.id.ll_item_3);

        mTvTitleName1 = (TextView)itemView.findViewById(R.id.tv_title_name_1);
        mTvTitleName2 = (TextView)itemView.findViewById(R.id.tv_title_name_2);
        mTvTitleName3 = (TextView)itemView.findViewById(R.id.tv_title_name_3);
        // Bold is applied once here. onBind only changes the text, so the style carries over every
        // later bind.
        mTvTitleName1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvTitleName2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvTitleName3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvContent1 = (TextView)itemView.findViewById(R.id.tv_content_1);
        mTvContent2 = (TextView)itemView.findViewById(R.id.tv_content_2);
        mTvContent3 = (TextView)itemView.findViewById(R.id.tv_content_3);
        mIvPic1 = (ImageView)itemView.findViewById(R.id.iv_pic_1);
        mIvPic2 = (ImageView)itemView.findViewById(R.id.iv_pic_2);
        mIvPic3 = (ImageView)itemView.findViewById(R.id.iv_pic_3);
        mItemLine1 = itemView.findViewById(R.id.item_line_1);
        mItemLine2 = itemView.findViewById(R.id.item_line_2);
        mItemLine3 = itemView.findViewById(R.id.item_line_3);

        mLlSpotItem1 = (LinearLayout) itemView.findViewById(R.id.ll_spot_item_1);
        mLlSpotItem2 = (LinearLayout) itemView.findViewById(R.id.ll_spot_item_2);
        mLlSpotItem3 = (LinearLayout) itemView.findViewById(R.id.ll_spot_item_3);

        mIvCitySpotList1 = (ImageView)itemView.findViewById(R.id.iv_city_spot_list_1);
        mIvCitySpotList2 = (ImageView)itemView.findViewById(R.id.iv_city_spot_list_2);
        mIvCitySpotList3 = (ImageView)itemView.findViewById(R.id.iv_city_spot_list_3);
        mTvSpotListTitle1 = (TextView)itemView.findViewById(R.id.tv_spot_list_title_1);
        mTvSpotListTitle2 = (TextView)itemView.findViewById(R.id.tv_spot_list_title_2);
        mTvSpotListTitle3 = (TextView)itemView.findViewById(R.id.tv_spot_list_title_3);
        mTvSpotListDetail1 = (TextView)itemView.findViewById(R.id.tv_spot_list_detail_1);
        mTvSpotListDetail2 = (TextView)itemView.findViewById(R.id.tv_spot_list_detail_2);
        mTvSpotListDetail3 = (TextView)itemView.findViewById(R.id.tv_spot_list_detail_3);
        mTvSpotTag1 = (TextView)itemView.findViewById(R.id.tv_spot_tag_1);
        mTvSpotTag2 = (TextView)itemView.findViewById(R.id.tv_spot_tag_2);
        mTvSpotTag3 = (TextView)itemView.findViewById(R.id.tv_spot_tag_3);
        mTvSpotDistance1 = (TextView)itemView.findViewById(R.id.tv_spot_distance_1);
        mTvSpotDistance2 = (TextView)itemView.findViewById(R.id.tv_spot_distance_2);
        mTvSpotDistance3 = (TextView)itemView.findViewById(R.id.tv_spot_distance_3);
        mSpotLine1 = itemView.findViewById(R.id.spot_line_1);
        mSpotLine2 = itemView.findViewById(R.id.spot_line_2);

        mLlLine1 = (LinearLayout) itemView.findViewById(R.id.ll_line_1);
        mLlLine2 = (LinearLayout) itemView.findViewById(R.id.ll_line_2);
        mLlLine3 = (LinearLayout) itemView.findViewById(R.id.ll_line_3);
        mTvName1 = (TextView)itemView.findViewById(R.id.tv_name_1);
        mTvName2 = (TextView)itemView.findViewById(R.id.tv_name_2);
        mTvName3 = (TextView)itemView.findViewById(R.id.tv_name_3);
        // Route names get the same bold style, also set only once at construction.
        mTvName1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvName2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvName3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTvNum1 = (TextView)itemView.findViewById(R.id.tv_num_1);
        mTvNum2 = (TextView)itemView.findViewById(R.id.tv_num_2);
        mTvNum3 = (TextView)itemView.findViewById(R.id.tv_num_3);
        mTvDistance1 = (TextView)itemView.findViewById(R.id.tv_distance_1);
        mTvDistance2 = (TextView)itemView.findViewById(R.id.tv_distance_2);
        mTvDistance3 = (TextView)itemView.findViewById(R.id.tv_distance_3);
        mTvTime1 = (TextView)itemView.findViewById(R.id.tv_time_1);
        mTvTime2 = (TextView)itemView.findViewById(R.id.tv_time_2);
        mTvTime3 = (TextView)itemView.findViewById(R.id.tv_time_3);
        mLineLine1 = itemView.findViewById(R.id.line_line_1);
        mLineLine2 = itemView.findViewById(R.id.line_line_2);
    }

    @Override
    public void onBind(final MESSAGE message) {
        if (message instanceof HomeChatLineContent) {

            // The content-item section is made visible first and the other two hidden, so stale
            // views from a spot or route bind do not show through.
            mLlItemAll.setVisibility(View.VISIBLE);
            mLlCitySpotList.setVisibility(View.GONE);
            mLlAllLine.setVisibility(View.GONE);
            final HomeChatLineContent homeChatLineContent = (HomeChatLineContent) message;
            // type and list are copied into final locals so the anonymous listeners below can
            // capture them. Each listener acts on the message that was bound when it was attached,
            // and the next bind replaces it.
            final int type = homeChatLineContent.Type;
            final ArrayList<HomeChatLineContent.Content> list = homeChatLineContent.List;
            // IsMore shows or hides the look-more row together with the third separator. The
            // list-size cases below can hide that separator again.
            if (homeChatLineContent.IsMore){
                mLlLookMore.setVisibility(View.VISIBLE);
                mItemLine3.setVisibility(View.VISIBLE);
            }else{
                mLlLookMore.setVisibility(View.GONE);
                mItemLine3.setVisibility(View.GONE);
            }

            // Type chooses the click action. With 1, it opens TravelLineDetailAty for list item 0,
            // passing CityId as cityId, Id as an int under id, and Name as routeName. With 2 or 3,
            // it shows a ConfirmDialogFragment. Any other Type does nothing. The cast means
            // mContext must be a HomeActivity.
            mLlItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1){
                        Intent intent = new Intent(mContext, TravelLineDetailAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cityId", list.get(0).CityId);
                        // Integer.valueOf yields an Integer that putInt unboxes. If Id is a String
                        // that is not a decimal integer, this throws NumberFormatException on
                        // click.
                        bundle.putInt("id",  Integer.valueOf(list.get(0).Id));
                        bundle.putString("routeName", list.get(0).Name);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if (type == 2){
                        // The dialog is shown with a null tag, so it cannot be looked up later by
                        // tag through the fragment manager.
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }else if (type == 3){
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }

                }
            });

            // Same actions as row 1, but for list index 1. In the one-item case this row is GONE,
            // which keeps a click from reaching get(1) on a one-element list.
            mLlItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1){
                        Intent intent = new Intent(mContext, TravelLineDetailAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cityId", list.get(1).CityId);
                        bundle.putInt("id",  Integer.valueOf(list.get(1).Id));
                        bundle.putString("routeName", list.get(1).Name);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if (type == 2){
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }else if (type == 3){
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }
                }
            });

            // Same actions for list index 2. Both the one-item and two-item cases set this row
            // GONE.
            mLlItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1){
                        Intent intent = new Intent(mContext, TravelLineDetailAty.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("cityId", list.get(2).CityId);
                        bundle.putInt("id",  Integer.valueOf(list.get(2).Id));
                        bundle.putString("routeName", list.get(2).Name);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }else if (type == 2){
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }else if (type == 3){
                        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                        confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                    }
                }
            });


            // Only sizes 1, 2 and 3 are filled; any other size leaves row visibility, text and
            // images as the previous bind set them. Example with one item: rows 2 and 3 and all
            // three item separators are GONE, so row 1 stands alone even when IsMore had just
            // shown mItemLine3.
            if (homeChatLineContent.List.size() == 1 ){
                mItemLine2.setVisibility(View.GONE);
                mLlItem1.setVisibility(View.VISIBLE);
                mItemLine1.setVisibility(View.GONE);
                mItemLine3.setVisibility(View.GONE);
                mLlItem2.setVisibility(View.GONE);
                mLlItem3.setVisibility(View.GONE);

                mTvTitleName1.setText(homeChatLineContent.List.get(0).Name);
                mTvContent1.setText(homeChatLineContent.List.get(0).Desc);
                // For Type 3, the literal suffix "_64.jpg" is appended to each Image string before
                // Glide loads it; other Types load Image unchanged. Example: an Image of "a/b" is
                // loaded as "a/b_64.jpg".
                if (homeChatLineContent.Type==3){
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image+"_64.jpg").into(ChatListHolder.this.mIvPic1);
                }else {
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image).into(ChatListHolder.this.mIvPic1);
                }

            } else if (homeChatLineContent.List.size() == 2){
                mItemLine2.setVisibility(View.GONE);
                mItemLine3.setVisibility(View.GONE);
                mLlItem1.setVisibility(View.VISIBLE);
                mLlItem2.setVisibility(View.VISIBLE);
                mLlItem3.setVisibility(View.GONE);

                mTvTitleName1.setText(homeChatLineContent.List.get(0).Name);
                mTvContent1.setText(homeChatLineContent.List.get(0).Desc);
                if (homeChatLineContent.Type==3){
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image+"_64.jpg").into(ChatListHolder.this.mIvPic1);
                    Glide.with(mContext).load(homeChatLineContent.List.get(1).Image+"_64.jpg").into(ChatListHolder.this.mIvPic2);
                }else {
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image).into(ChatListHolder.this.mIvPic1);
                    Glide.with(mContext).load(homeChatLineContent.List.get(1).Image).into(ChatListHolder.this.mIvPic2);
                }

                mTvTitleName2.setText(homeChatLineContent.List.get(1).Name);
                mTvContent2.setText(homeChatLineContent.List.get(1).Desc);


            } else if (homeChatLineContent.List.size() == 3){
                // Three items: all rows are shown. Separators are not touched in this case, so
                // mItemLine3 keeps what the IsMore step set.
                mLlItem1.setVisibility(View.VISIBLE);
                mLlItem2.setVisibility(View.VISIBLE);
                mLlItem3.setVisibility(View.VISIBLE);

                mTvTitleName1.setText(homeChatLineContent.List.get(0).Name);
                mTvContent1.setText(homeChatLineContent.List.get(0).Desc);
                if (homeChatLineContent.Type==3){
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image+"_64.jpg").into(ChatListHolder.this.mIvPic1);
                    Glide.with(mContext).load(homeChatLineContent.List.get(1).Image+"_64.jpg").into(ChatListHolder.this.mIvPic2);
                    Glide.with(mContext).load(homeChatLineContent.List.get(2).Image+"_64.jpg").into(ChatListHolder.this.mIvPic3);
                }else {
                    Glide.with(mContext).load(homeChatLineContent.List.get(0).Image).into(ChatListHolder.this.mIvPic1);
                    Glide.with(mContext).load(homeChatLineContent.List.get(1).Image).into(ChatListHolder.this.mIvPic2);
                    Glide.with(mContext).load(homeChatLineContent.List.get(2).Image).into(ChatListHolder.this.mIvPic3);
                }

                mTvTitleName2.setText(homeChatLineContent.List.get(1).Name);
                mTvContent2.setText(homeChatLineContent.List.get(1).Desc);
                mTvTitleName3.setText(homeChatLineContent.List.get(2).Name);
                mTvContent3.setText(homeChatLineContent.List.get(2).Desc);
            }

            // Only Type 1 gives look-more a listener. Any other Type clears the one an earlier
            // bind of this holder left.
            if (homeChatLineContent.Type == 1){
                // The look-more listener opens TravelLineListAty and passes only cityId, taken
                // from list item 0. The List must therefore be non-empty when the row is clicked.
                mLlLookMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (homeChatLineContent.Type == 1){
                            Intent intent = new Intent(mContext,TravelLineListAty.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("cityId", homeChatLineContent.List.get(0).CityId);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                mLlLookMore.setOnClickListener(null);
            }

        }else if (message instanceof  HomeChatSpotListContent){

            // The spot section is made visible and the other two sections are hidden before the
            // spot rows are filled.
            mLlItemAll.setVisibility(View.GONE);
            mLlCitySpotList.setVisibility(View.VISIBLE);
            mLlAllLine.setVisibility(View.GONE);

            HomeChatSpotListContent homeChatSpotListContent = (HomeChatSpotListContent)message;
            final ArrayList<HomeChatSpotListContent.SpotContent> list =  homeChatSpotListContent.Spots;
            // Here IsMore alone decides the look-more row; no separator is tied to it in this
            // section.
            if (homeChatSpotListContent.IsMore){
                mLlLookMore.setVisibility(View.VISIBLE);
            }else{
                mLlLookMore.setVisibility(View.GONE);
            }

            // All three spot rows show the same ConfirmDialogFragment whichever spot is tapped,
            // and each needs mContext to be a HomeActivity for the cast.
            mLlSpotItem1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            mLlSpotItem2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            mLlSpotItem3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            // Rows are filled for list sizes 1, 2 or 3, as in the content-item section; any other
            // size changes no spot row. Spot images get the "_64.jpg" suffix in every case,
            // without checking any Type.
            if (list.size() == 1){
                mSpotLine1.setVisibility(View.GONE);
                mLlSpotItem1.setVisibility(View.VISIBLE);
                mLlSpotItem2.setVisibility(View.GONE);
                mLlSpotItem3.setVisibility(View.GONE);

                Glide.with(mContext).load(list.get(0).Image+"_64.jpg").into(mIvCitySpotList1);
                mTvSpotListTitle1.setText(list.get(0).Name);
                mTvSpotListDetail1.setText(list.get(0).Desc);
                mTvSpotTag1.setText(list.get(0).Type);
                // The distance is computed by MapGeoUtils from the spot's Lat and Lng to
                // MapGlobals.getOrigin(), then formatted. The origin is read during the bind, so
                // the text reflects the origin at that moment until the row is bound again.
                mTvSpotDistance1.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(0).Lat, list.get(0).Lng), MapGlobals.getOrigin())));

            } else if (list.size() == 2){
                // Two spots: mSpotLine2 and row 3 are hidden, and both visible rows are filled
                // with their own image, title, detail, tag and distance.
                mSpotLine2.setVisibility(View.GONE);
                mLlSpotItem1.setVisibility(View.VISIBLE);
                mLlSpotItem2.setVisibility(View.VISIBLE);
                mLlSpotItem3.setVisibility(View.GONE);

                Glide.with(mContext).load(list.get(0).Image+"_64.jpg").into(mIvCitySpotList1);
                Glide.with(mContext).load(list.get(1).Image+"_64.jpg").into(mIvCitySpotList2);

                mTvSpotListTitle1.setText(list.get(0).Name);
                mTvSpotListDetail1.setText(list.get(0).Desc);
                mTvSpotTag1.setText(list.get(0).Type);
                mTvSpotDistance1.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(0).Lat, list.get(0).Lng), MapGlobals.getOrigin())));

                mTvSpotListTitle2.setText(list.get(1).Name);
                mTvSpotListDetail2.setText(list.get(1).Desc);
                mTvSpotTag2.setText(list.get(1).Type);
                mTvSpotDistance2.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(1).Lat, list.get(1).Lng), MapGlobals.getOrigin())));

            } else if (list.size() == 3){
                // Three spots: all three rows are shown and filled. Each distance is computed
                // separately against a fresh MapGlobals.getOrigin() call.
                mLlSpotItem1.setVisibility(View.VISIBLE);
                mLlSpotItem2.setVisibility(View.VISIBLE);
                mLlSpotItem3.setVisibility(View.VISIBLE);

                Glide.with(mContext).load(list.get(0).Image+"_64.jpg").into(mIvCitySpotList1);
                Glide.with(mContext).load(list.get(1).Image+"_64.jpg").into(mIvCitySpotList2);
                Glide.with(mContext).load(list.get(2).Image+"_64.jpg").into(mIvCitySpotList3);

                mTvSpotListTitle1.setText(list.get(0).Name);
                mTvSpotListDetail1.setText(list.get(0).Desc);
                mTvSpotTag1.setText(list.get(0).Type);
                mTvSpotDistance1.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(0).Lat, list.get(0).Lng), MapGlobals.getOrigin())));

                mTvSpotListTitle2.setText(list.get(1).Name);
                mTvSpotListDetail2.setText(list.get(1).Desc);
                mTvSpotTag2.setText(list.get(1).Type);
                mTvSpotDistance2.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(1).Lat, list.get(1).Lng), MapGlobals.getOrigin())));

                mTvSpotListTitle3.setText(list.get(2).Name);
                mTvSpotListDetail3.setText(list.get(2).Desc);
                mTvSpotTag3.setText(list.get(2).Type);
                mTvSpotDistance3.setText(MapGeoUtils.formatDistance(MapGeoUtils.distanceBetween(new LatLng(list.get(2).Lat, list.get(2).Lng), MapGlobals.getOrigin())));
            }

            // The look-more listener is replaced on every spot bind with one that shows the
            // dialog. This drops the listener that a content-item bind may have attached.
            mLlLookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });


        }else if (message instanceof HomeChatSpotLineListContent) {

            // The route section is made visible and the other two are hidden. The look-more row is
            // then set GONE for every route message, whatever the list holds.
            mLlItemAll.setVisibility(View.GONE);
            mLlCitySpotList.setVisibility(View.GONE);
            mLlAllLine.setVisibility(View.VISIBLE);

            HomeChatSpotLineListContent homeChatLineContent = (HomeChatSpotLineListContent) message;

            ArrayList<HomeChatSpotLineListContent.Content> list = homeChatLineContent.List;

            mLlLookMore.setVisibility(View.GONE);
            // Each route name is its 1-based position, then the literal "、(", then Name. Example:
            // with Name "Lake", row 2 reads "2、(Lake". PoiNum, TotalLen and SpengTime are joined
            // with "" so setText gets a CharSequence; passed as a bare int, setText would take it
            // as a resource id.
            if (list.size() == 1 ){
                mLineLine1.setVisibility(View.GONE);
                mLlLine1.setVisibility(View.VISIBLE);
                mLlLine2.setVisibility(View.GONE);
                mLlLine3.setVisibility(View.GONE);

                // In the one-route case, two spaces follow the name; the two- and three-route
                // cases add nothing after it.
                mTvName1.setText("1、"+"("+list.get(0).Name+"  ");
                mTvNum1.setText(list.get(0).PoiNum + "");
                mTvDistance1.setText(list.get(0).TotalLen + "");
                mTvTime1.setText(list.get(0).SpengTime+"");

            } else if (list.size() == 2){
                // Two routes: mLineLine2 and row 3 are hidden, and rows 1 and 2 get the names,
                // stop counts, lengths and times of list items 0 and 1.
                mLineLine2.setVisibility(View.GONE);
                mLlLine1.setVisibility(View.VISIBLE);
                mLlLine2.setVisibility(View.VISIBLE);
                mLlLine3.setVisibility(View.GONE);

                mTvName1.setText("1、"+"("+list.get(0).Name);
                mTvNum1.setText(list.get(0).PoiNum + "");
                mTvDistance1.setText(list.get(0).TotalLen + "");
                mTvTime1.setText(list.get(0).SpengTime+"");

                mTvName2.setText("2、"+"("+list.get(1).Name);
                mTvNum2.setText(list.get(1).PoiNum + "");
                mTvDistance2.setText(list.get(1).TotalLen + "");
                mTvTime2.setText(list.get(1).SpengTime+"");

            } else if (list.size() > 2) {
                mLlLine1.setVisibility(View.VISIBLE);
                mLlLine2.setVisibility(View.VISIBLE);
                mLlLine3.setVisibility(View.VISIBLE);

                mTvName1.setText("1、"+"("+list.get(0).Name);
                mTvNum1.setText(list.get(0).PoiNum + "");
                mTvDistance1.setText(list.get(0).TotalLen + "");
                mTvTime1.setText(list.get(0).SpengTime+"");

                mTvName2.setText("2、"+"("+list.get(1).Name);
                mTvNum2.setText(list.get(1).PoiNum + "");
                mTvDistance2.setText(list.get(1).TotalLen + "");
                mTvTime2.setText(list.get(1).SpengTime+"");

                mTvName3.setText("3、"+"("+list.get(2).Name);
                mTvNum3.setText(list.get(2).PoiNum + "");
                mTvDistance3.setText(list.get(2).TotalLen + "");
                mTvTime3.setText(list.get(2).SpengTime+"");

            }

            // All three route rows, and the look-more row hidden above, show the same
            // ConfirmDialogFragment. Which route is tapped does not change the action, and
            // mContext must be a HomeActivity.
            mLlLine1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            mLlLine2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            mLlLine3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

            mLlLookMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity)mContext).getSupportFragmentManager(), null);
                }
            });

        }
    }
}
