/*
 * Shows the user's own outgoing message: the bubble text, a progress wheel while isSend is true,
 * and a resend icon while isSendFail is true. Tapping resend calls into HomeActivity through one
 * of two send paths, chosen by whether this row is the last item. A long press copies the bubble
 * text to the clipboard.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.ImageView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.bean.MyMessage;
import com.lorvevia.sdk.business.home.activity.HomeActivity;
import com.lorvevia.sdk.utils.ToastUtils;
import com.lorvevia.sdk.widget.ProgressWheel;
import com.lorvevia.sdk.widget.bubbleview.BubbleTextView;

public class ChatMyHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {


    private final BubbleTextView mTvMy;
    private final ProgressWheel mIvIsSend;
    private final ImageView mIvResend;

    public ChatMyHolder(View itemView) {
        super(itemView);
        mTvMy = (BubbleTextView) itemView.findViewById(R.id.tv_bubble_my);
        mIvIsSend = (ProgressWheel) itemView.findViewById(R.id.iv_is_send);
        mIvResend = (ImageView) itemView.findViewById(R.id.iv_resend);
    }

    @Override
    public void onBind(final MESSAGE message) {

        mTvMy.setText(((MyMessage) message).myMessage);
        // The two flags are applied independently, so both indicators show at once when both are
        // true.
        if (((MyMessage) message).isSend) {
            mIvIsSend.setVisibility(View.VISIBLE);
        } else {
            mIvIsSend.setVisibility(View.GONE);
        }
        if (((MyMessage) message).isSendFail) {
            mIvResend.setVisibility(View.VISIBLE);
        } else {
            mIvResend.setVisibility(View.GONE);
        }

        mIvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last row re-sends in place by id and flips its icons to the sending state at
                // once. An earlier row goes through resendMyMessage instead, and its icons wait
                // for a later bind. With 5 items, position 4 takes the first branch.
                if (mPosition + 1 == mItems.size()) {
                    mIvResend.setVisibility(View.GONE);
                    mIvIsSend.setVisibility(View.VISIBLE);
                    ((HomeActivity) mContext).sendMessageWithId(((MyMessage) message).myMessage, message.getMsgId());


                } else {
                    ((HomeActivity) mContext).resendMyMessage(((MyMessage) message).myMessage, message.getMsgId());
                }
            }
        });
        mTvMy.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
               //得到剪贴板管理器
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the trimmed bubble text through the text ClipboardManager, then shows a
                // toast.
                cmb.setText(mTvMy.getText().toString().trim());
                ToastUtils.showToast(mContext,"长按已复制");

                // Returning false leaves the long click unconsumed, so other long-click handling
                // still runs.
                return false;
            }
        });

    }
}
