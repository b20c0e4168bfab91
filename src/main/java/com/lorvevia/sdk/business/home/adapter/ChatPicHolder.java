/*
 * Shows a chat image sized from dimensions encoded in its URL. URLs ending in gif go to a GIF view
 * and all others to a bubble view. Both views get the same layout params, so whichever is visible
 * has the computed size.
 */
package com.lorvevia.sdk.business.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvevia.sdk.R;
import com.lorvevia.sdk.bean.HomeChatPicContent;
import com.lorvevia.sdk.bean.IMessage;
import com.lorvevia.sdk.utils.DisplayUtils;
import com.lorvevia.sdk.widget.bubbleview.BubbleImageView;

public class ChatPicHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {
    private final BubbleImageView mIvPic;
    private final FrameLayout mFlAll;
    private final ImageView mIvGif;


    public ChatPicHolder(View itemView) {
        super(itemView);
        mIvPic = (BubbleImageView) itemView.findViewById(R.id.iv_pic);
        mFlAll = (FrameLayout) itemView.findViewById(R.id.fl_all);
        mIvGif = (ImageView) itemView.findViewById(R.id.iv_gif);

    }


    @Override
    public void onBind(MESSAGE message) {
        if (message instanceof HomeChatPicContent) {
            HomeChatPicContent content = (HomeChatPicContent) message;
            ViewGroup.LayoutParams layoutParams = mIvPic.getLayoutParams();


            if (!TextUtils.isEmpty(content.ImageUrl)) {
                // the image URL carries the size as "...<width>.<height>.<ext>"
                String[] split = content.ImageUrl.split("\\.");
                // Takes the third and second segments from the end as width and height, so
                // "a/b.640.480.jpg" gives width 640 and height 480. Non-numeric segments, or fewer
                // than three segments, throw.
                int height = Integer.valueOf(split[split.length - 2]);
                int width = Integer.valueOf(split[split.length - 3]);


                // Images wider than 200dp are scaled to 200dp wide, keeping their aspect ratio. At
                // 3 px per dp the cap is 600, so 900x600 becomes 600x400.
                if (width > DisplayUtils.dpToPx(mContext, 200.0F)) {
                    layoutParams.width = DisplayUtils.dpToPx(mContext, 200.0F);
                    layoutParams.height = (int) (DisplayUtils.dpToPx(mContext, 200.0F) * ((float) height / width));


                } else {

                    layoutParams.width = width;
                    // Narrower images keep their pixel size; the expression reduces to height, so
                    // 300x450 stays 300x450.
                    layoutParams.height = (int) (width * ((float) height / width));

                }

            }

            // An empty ImageUrl leaves the existing params unchanged.
            mIvPic.setLayoutParams(layoutParams);
            mIvGif.setLayoutParams(layoutParams);

            if (content.ImageUrl.endsWith("gif")) {
                mIvGif.setVisibility(View.VISIBLE);
                mIvPic.setVisibility(View.GONE);
                Glide.with(mContext).load(content.ImageUrl).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mIvGif);

            } else {
                mIvGif.setVisibility(View.GONE);
                mIvPic.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(content.ImageUrl).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvPic);

            }


        }
    }
}
