/*
 * Shows a picture card for a spot from HomeChatGetSpotPic: a name, an optional description, and an
 * image whose URL handling depends on Type. Tapping the card opens ConfirmDialogFragment on the
 * hosting HomeActivity.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatGetSpotPic;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;
import com.lorvevia.sdk.widget.RoundImageView;
import com.lorvevia.sdk.widget.bubbleview.BubbleLinearLayout;

public class ChatPicEnterHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final TextView mTvName;
    private final TextView mTvCityDescribe;
    private final RoundImageView mIvPic;
    private final BubbleLinearLayout mLlEnter;

    public ChatPicEnterHolder(View itemView) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvCityDescribe = (TextView) itemView.findViewById(R.id.tv_detail);
        mIvPic = (RoundImageView) itemView.findViewById(R.id.iv_pic);
        mLlEnter = (BubbleLinearLayout) itemView.findViewById(R.id.ll_enter);

    }

    @Override
    public void onBind(MESSAGE message) {
        if (message instanceof HomeChatGetSpotPic) {
            final HomeChatGetSpotPic spotGetPicMessage = (HomeChatGetSpotPic) message;
            // An empty or null Desc hides the description line and a non-empty one shows it again,
            // which matters because holders are reused.
            if (TextUtils.isEmpty(spotGetPicMessage.Desc)) {
                mTvCityDescribe.setVisibility(View.GONE);
            } else {
                mTvCityDescribe.setVisibility(View.VISIBLE);
                mTvCityDescribe.setText(spotGetPicMessage.Desc);
            }

            // An empty Name leaves whatever text the view already showed, possibly from an earlier
            // item.
            if (!TextUtils.isEmpty(spotGetPicMessage.Name)) {
                mTvName.setText(spotGetPicMessage.Name);
            }
            // Type 1 appends a size suffix to Image before loading, and Type 2 loads Image as
            // given with a background-colour placeholder. Any other Type loads nothing and keeps
            // the prior image.
            if (spotGetPicMessage.Type == 1) {
                Glide.with(mContext).load(spotGetPicMessage.Image + "_750.jpg").into(mIvPic);
            } else if (spotGetPicMessage.Type == 2) {
                Glide.with(mContext).load(spotGetPicMessage.Image).placeholder(R.color.base_bg).into(mIvPic);
            }
            mLlEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (spotGetPicMessage.Type == 1) {

                    } else if (spotGetPicMessage.Type == 2) {

                    }
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    // Requires mContext to be a HomeActivity for this cast; the dialog is shown
                    // with no tag.
                    confirmDialogFragment.show(((HomeActivity) mContext).getSupportFragmentManager(), null);

                }
            });


        }
    }
}
