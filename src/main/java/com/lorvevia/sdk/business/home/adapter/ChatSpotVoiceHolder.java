/*
 * Shows a spoken-content chat message with its name, text, a time label and playback controls, and
 * reports taps to listeners inherited from BaseMessageViewHolder. The play, pause and next buttons
 * call onPlayVoiceListener with codes 0, 1 and 2 together with the message's itemId. The state
 * field picks which controls show: 0 runs the Indicator animation with pause and next, 1 stops it
 * with play and next, and 2 hides every control and shows the total time span. A tap on the whole
 * row goes to the message click listener and can also ask the list to scroll to the bottom.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatSpeakContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.utils.FastClickUtil;
import com.lorvevia.sdk.widget.Indicator;

public class ChatSpotVoiceHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final TextView mTvName;
    private final TextView mTvContent;
    private final TextView mTvTime;
    private final LinearLayout mLlAll;
    private final Indicator mIvMusic;
    private final ImageView mIvPause;
    private final ImageView mIvPlay;
    private final ImageView mIvNext;

    public ChatSpotVoiceHolder(View itemView) {
        super(itemView);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mLlAll = (LinearLayout) itemView.findViewById(R.id.ll_all);
        mIvMusic = (Indicator) itemView.findViewById(R.id.iv_music);
        mIvPause = (ImageView) itemView.findViewById(R.id.iv_pause);
        mIvPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        mIvNext = (ImageView) itemView.findViewById(R.id.iv_next);
        // The play button starts hidden; onBind shows it only when state is 1.
        mIvPlay.setVisibility(View.GONE);
    }

    @Override
    public void onBind(final MESSAGE message) {
        // Other message types return early and leave the views as the last bind set them.
        if (!(message instanceof HomeChatSpeakContent))
            return;
        final HomeChatSpeakContent homeChatSpeakContent = (HomeChatSpeakContent) message;
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Action codes: 0 comes from play, 1 from pause (below), 2 from next.
                onPlayVoiceListener.onPlayVoice(0, homeChatSpeakContent.itemId);
            }
        });
        mIvPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayVoiceListener.onPlayVoice(1, homeChatSpeakContent.itemId);
            }
        });
        mLlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the message is collapsed, the click listener runs first; then, if this row
                // is the last item (for example position 4 in a list of 5, since 4 + 1 == 5), the
                // scroll-to-bottom callback runs. An expanded message only notifies the click
                // listener.
                if (!homeChatSpeakContent.isExpand) {
                    mMsgClickListener.onMessageClick(message);
                    if (mPosition + 1 == mItems.size())
                        mOnMsgScrollToBottom.onMessageToBottom();
                } else {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        mIvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next action is sent only when FastClickUtil.isFastClick returns false, so
                // taps it reports as too quick are dropped.
                if (!FastClickUtil.isFastClick())
                    onPlayVoiceListener.onPlayVoice(2, homeChatSpeakContent.itemId);
            }
        });
        // The time is reset first, so an empty time string or a state outside 0 to 2 shows "00:00"
        // rather than the previous message's time.
        mTvTime.setText("00:00");
        mTvName.setText(homeChatSpeakContent.ContentName);
        mTvContent.setText(homeChatSpeakContent.ContentText);
        // Expanded text shows all its lines; collapsed text is capped at two lines.
        if (homeChatSpeakContent.isExpand)
            mTvContent.setMaxLines(Integer.MAX_VALUE);
        else
            mTvContent.setMaxLines(2);
        // State 0 shows ContentCurrentTime when it is not empty and starts the Indicator
        // animation.
        if (homeChatSpeakContent.state == 0) {
            mIvMusic.start();
            if (!TextUtils.isEmpty(homeChatSpeakContent.ContentCurrentTime))
                mTvTime.setText(homeChatSpeakContent.ContentCurrentTime);
            mIvPause.setVisibility(View.VISIBLE);
            mIvNext.setVisibility(View.VISIBLE);
            mIvMusic.setVisibility(View.VISIBLE);

            mIvPlay.setVisibility(View.GONE);
        } else if (homeChatSpeakContent.state == 1) {
            if (!TextUtils.isEmpty(homeChatSpeakContent.ContentCurrentTime))
                mTvTime.setText(homeChatSpeakContent.ContentCurrentTime);
            mIvPause.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.VISIBLE);
            mIvNext.setVisibility(View.VISIBLE);
            mIvMusic.setVisibility(View.VISIBLE);
            mIvMusic.stop();
        } else if (homeChatSpeakContent.state == 2) {
            if (!TextUtils.isEmpty(homeChatSpeakContent.ContentTimeSpan))
                mTvTime.setText(homeChatSpeakContent.ContentTimeSpan);
            mIvPause.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvNext.setVisibility(View.GONE);
            mIvMusic.setVisibility(View.GONE);
            mIvMusic.stop();
        }
    }
}
