/*
 * Shows a waiting row made of a dotted progress animation, with no data read from the message.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.view.View;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.widget.DottedProgressBar;

public class ChatWaitHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

    private final DottedProgressBar mDottedProgressBar;

    public ChatWaitHolder(View itemView) {
        super(itemView);
        mDottedProgressBar = (DottedProgressBar) itemView.findViewById(R.id.progress);
    }

    @Override
    public void onBind(MESSAGE message) {
        // The animation is started on every bind, whatever message is passed.
        mDottedProgressBar.startProgress();
    }
}
