/*
 * Shows a one-line guide text taken from a ToastMessage; any other message type leaves the view as
 * it is.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.ToastMessage;

public class ChatToastHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private final TextView mTvGuide;

    public ChatToastHolder(View itemView) {
        super(itemView);
        mTvGuide = (TextView) itemView.findViewById(R.id.tv_guide);
    }

    @Override
    public void onBind(MESSAGE message) {
        if (message instanceof ToastMessage) {
            ToastMessage sdkToastMessage = (ToastMessage) message;
            // A null or empty message keeps whatever text the view already shows, from the layout
            // or an earlier bind.
            if (!TextUtils.isEmpty(sdkToastMessage.message))
                mTvGuide.setText(sdkToastMessage.message);
        }
    }
}
