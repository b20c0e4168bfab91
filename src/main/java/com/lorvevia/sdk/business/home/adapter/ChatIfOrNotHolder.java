/*
 * Shows a download prompt: onBind puts HomeChatDownload's message in the title and buttonMessage
 * on the button, and tapping the button opens a ConfirmDialogFragment on the hosting activity's
 * fragment manager.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatDownload;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.business.home.fragment.ConfirmDialogFragment;

public class ChatIfOrNotHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final TextView mTvTitleName;
    private final TextView mTvYes;
    private long downloadId;


    public ChatIfOrNotHolder(View itemView) {
        super(itemView);
        mTvTitleName = (TextView) itemView.findViewById(R.id.tv_title_name);
        mTvYes = (TextView) itemView.findViewById(R.id.tv_yes);

    }


    @Override
    public void onBind(final MESSAGE message) {
        // Other message types leave the previous texts and click listener in place.
        if (message instanceof HomeChatDownload) {
            HomeChatDownload homeIfOrNot = (HomeChatDownload) message;
            mTvTitleName.setText(homeIfOrNot.message);
            mTvYes.setText(homeIfOrNot.buttonMessage);
            mTvYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
                    // mContext must be a HomeActivity or the cast throws ClassCastException; the
                    // dialog is added with a null tag.
                    confirmDialogFragment.show(((HomeActivity) mContext).getSupportFragmentManager(), null);

                }
            });

        }
    }
}
