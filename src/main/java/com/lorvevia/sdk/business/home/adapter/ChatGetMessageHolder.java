/*
 * Shows an incoming text message in a bubble: the constructor looks up the bubble view once, and
 * onBind casts each message to CityMessageResponse and shows its Content.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.view.View;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.CityMessageResponse;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.widget.bubbleview.BubbleTextView;

public class ChatGetMessageHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final BubbleTextView mBubbleView;


    public ChatGetMessageHolder(View itemView) {
        super(itemView);
        mBubbleView = (BubbleTextView) itemView.findViewById(R.id.tv_bubble_get);
    }


    @Override
    public void onBind(MESSAGE message) {
        // With no instanceof guard, any other IMessage type routed here throws ClassCastException.
        CityMessageResponse cityMessageResponse = (CityMessageResponse) message;
        mBubbleView.setText(cityMessageResponse.Content);
    }
}
