/*
 * Shows a share card from HomeChatShare: a Glide-loaded image, a description and a title. Both the
 * card body and the share icon open ConfirmDialogFragment on the hosting HomeActivity.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatShare;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;

public class ChatShareHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final ImageView mIvPic;
    private final LinearLayout mLlAll;
    private final ImageView mRlShare;
    private final TextView mTvTitle;
    private final TextView mTvLogo;


    public ChatShareHolder(View itemView) {
        super(itemView);
        mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
        mLlAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
        mRlShare = (ImageView) itemView.findViewById(R.id.iv_share);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvLogo = (TextView) itemView.findViewById(R.id.tv_logo);
        // The logo text is set bold once at construction, so every later bind keeps the bold
        // typeface.
        mTvLogo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }


    @Override
    public void onBind(final MESSAGE message) {
        if (message instanceof HomeChatShare) {
            HomeChatShare content = (HomeChatShare) message;
            // DiskCacheStrategy.ALL keeps both the source and the transformed image in Glide's
            // disk cache.
            Glide.with(mContext).load(content.Image).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvPic);
            // Desc fills the view named title and Title fills the logo view. An empty value leaves
            // the previous text in place, which can show stale text on a recycled row.
            if (!TextUtils.isEmpty(content.Desc)) {
                mTvTitle.setText(content.Desc);

            }
            if (!TextUtils.isEmpty(content.Title)) {
                mTvLogo.setText(content.Title);

            }
            mLlAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    // Requires mContext to be a HomeActivity or the cast throws; the dialog is
                    // shown with no tag.
                    confirmDialogFragment.show(((HomeActivity) mContext).getSupportFragmentManager(), null);

                }
            });
            // The share icon performs the same action as the card body, with the same HomeActivity
            // cast.
            mRlShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    confirmDialogFragment.show(((HomeActivity) mContext).getSupportFragmentManager(), null);

                }
            });

        }
    }
}
