/*
 * Shows a spot-map chat message as a card: the address, the location name, an optional
 * description, a label on the enter button chosen by Type, and a map image loaded with Glide. The
 * constructor looks up every child view once, and onBind fills them from the message each time it
 * is called. Tapping either the detail area or the map opens a ConfirmDialogFragment through the
 * fragment manager of the hosting HomeActivity.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatSpotMapContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;
import com.lorvevia.sdk.widget.RoundImageView;

public class ChatSpotMapHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final TextView mTvTitleName;
    private final TextView mTvLocation;
    private final TextView mTvDetail;
    private final LinearLayout mLlSpotDetail;
    private final RoundImageView mIvMap;
    private final TextView mTvEnter;

    public ChatSpotMapHolder(View itemView) {
        super(itemView);
        mTvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
        mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
        mTvDetail = (TextView) itemView.findViewById(R.id.tv_detail);
        mLlSpotDetail = (LinearLayout) itemView.findViewById(R.id.ll_spot_detail);
        mIvMap = (RoundImageView) itemView.findViewById(R.id.iv_map);
        mTvEnter = (TextView) itemView.findViewById(R.id.tv_enter);
    }

    @Override
    public void onBind(MESSAGE message) {
        // The cast has no type check, so a message that is not a HomeChatSpotMapContent throws
        // ClassCastException here.
        final HomeChatSpotMapContent spotMapMessage = (HomeChatSpotMapContent) message;
        // Address goes into the location view and Location goes into the title view.
        mTvLocation.setText(spotMapMessage.Address);
        mTvTitleName.setText(spotMapMessage.Location);
        // Both branches set the visibility, so a description hidden for one message shows again
        // when a later message has one.
        if (TextUtils.isEmpty(spotMapMessage.Desc))
            mTvDetail.setVisibility(View.GONE);
        else {
            mTvDetail.setText(spotMapMessage.Desc);
            mTvDetail.setVisibility(View.VISIBLE);
        }

        // Type 1 and any value other than 2 get the same label; only Type 2 gets a different one.
        if (spotMapMessage.Type == 1)
            mTvEnter.setText("查看景区详情");
        else if (spotMapMessage.Type == 2)
            mTvEnter.setText("查看景点详情");
        else
            mTvEnter.setText("查看景区详情");

        // Glide ties the request to mContext and sets the image into mIvMap when it loads; an
        // earlier request on the same view is replaced.
        Glide.with(mContext).load(spotMapMessage.mapUrl).into(mIvMap);
        mLlSpotDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spotMapMessage.Type == 1) {

                } else if (spotMapMessage.Type == 2) {

                }
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                // mContext must be a HomeActivity, or the cast throws ClassCastException; the
                // dialog is shown with a null tag.
                dialog.show(((HomeActivity) mContext).getSupportFragmentManager(), null);
            }
        });
        // Tapping the map opens the same dialog as tapping the detail area.
        mIvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                dialog.show(((HomeActivity) mContext).getSupportFragmentManager(), null);
            }
        });

    }

}
