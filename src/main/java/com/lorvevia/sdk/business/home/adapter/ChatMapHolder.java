/*
 * Shows a map search result: a caption built around the location name, a map image loaded by
 * Glide, and a row that opens ConfirmDialogFragment when tapped.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatMapContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;
import com.lorvevia.sdk.widget.RoundImageView;

public class ChatMapHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final TextView mTvTitleName;
    private final LinearLayout mllAll;
    private final RoundImageView mIvMap;


    public ChatMapHolder(View itemView) {
        super(itemView);
        mTvTitleName = (TextView) itemView.findViewById(R.id.tv_name);
        mllAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
        mIvMap = (RoundImageView) itemView.findViewById(R.id.iv_pic);
    }


    @Override
    public void onBind(final MESSAGE message) {
        // With no instanceof guard, any other message type throws ClassCastException here.
        HomeChatMapContent content = (HomeChatMapContent) message;
        // Every space is stripped from locationName before it goes into the caption, so "West
        // Lake" becomes "WestLake".
        mTvTitleName.setText("以上是为您找到的关于" + content.locationName.replaceAll(" ", "") + "的结果");
        mllAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                // Requires mContext to be a HomeActivity for this cast; the dialog is shown with
                // no tag.
                confirmDialogFragment.show(((HomeActivity) mContext).getSupportFragmentManager(), null);
            }
        });

        // Loaded through Glide with mContext and center-cropped to fill the rounded view.
        Glide.with(mContext).load(content.mapUrl).centerCrop().into(mIvMap);
    }
}
