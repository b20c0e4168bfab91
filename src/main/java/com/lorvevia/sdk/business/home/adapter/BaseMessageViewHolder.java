/*
 * Shared base for the home chat row holders. It only declares protected fields that subclasses
 * read in onBind and in their click handlers, chiefly the context, the adapter item list and the
 * row position.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Context;
import android.view.View;

import com.lorvevia.sdk.bean.IMessage;

import java.util.List;

public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

    protected HomeChatAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected HomeChatAdapter.OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    protected List<HomeChatAdapter.Wrapper> mItems;
    protected int mPosition;
    protected Context mContext;
    protected HomeChatAdapter.OnPlayVoiceListener onPlayVoiceListener;
    protected HomeChatAdapter.OnMsgScrollToBottomListener mOnMsgScrollToBottom;

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
    }

}
