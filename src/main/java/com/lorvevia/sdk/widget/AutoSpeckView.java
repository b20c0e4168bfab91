/*
 * A rounded horizontal bar built entirely in code, holding a play/pause button, a scrolling title
 * and next and close buttons. It keeps only a local playing flag, which decides both the request
 * the play button posts and the icon it shows. Taps never change playback directly; the bar
 * changes only through setPlayButton, setPlayText and reset, which also show and hide it.
 */
package com.lorvevia.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvevia.sdk.bus.RxBus;
import com.lorvevia.sdk.business.home.state.BooleanHolder;
import com.lorvevia.sdk.business.home.state.PlayNextEvent;
import com.lorvevia.sdk.business.home.state.ResetPlayEvent;

/**
 * 宿主页面顶部的讲解播放条：播放/暂停、当前内容名、下一条、关闭。按钮只通过RxBus发事件
 * （BooleanHolder(要播放?)、PlayNextEvent、ResetPlayEvent），状态由AiSdkImplBuilder回写。
 * 有内容在播时（setPlayText、setPlayButton(true)）自动显示，reset后隐藏。
 */
public class AutoSpeckView extends LinearLayout {

    private static final String ICON_PLAY = "\u25B6";
    private static final String ICON_PAUSE = "\u275A\u275A";

    private final TextView playButton;
    private final TextView playText;
    /**
     * Holds the last setPlayButton or reset value. Taps read it but never change it, so until one
     * of those is called the play button keeps posting the same request.
     */
    private boolean playing;

    public AutoSpeckView(Context context) {
        this(context, null);
    }

    public AutoSpeckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSpeckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes below are dp values multiplied by density and truncated: at density 3 the 8dp
        // padding is 24px, and the horizontal padding doubles to 48px.
        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#E6333333"));
        background.setCornerRadius(20 * density);
        setBackground(background);
        int padding = (int) (8 * density);
        setPadding(2 * padding, padding, 2 * padding, padding);

        playButton = createButton(context, ICON_PLAY);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 播放中点击请求暂停，暂停时点击请求继续播放
                RxBus.getInstance().post(new BooleanHolder(!playing));
            }
        });
        addView(playButton);

        playText = new TextView(context);
        playText.setTextColor(Color.WHITE);
        playText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        playText.setSingleLine(true);
        playText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        playText.setMarqueeRepeatLimit(-1);
        // A marquee scrolls only while the TextView is selected; without this call a long title
        // would just be cut off.
        playText.setSelected(true);
        // Caps the title at 180dp, so a long name scrolls instead of widening the bar.
        playText.setMaxWidth((int) (180 * density));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        textParams.rightMargin = padding;
        addView(playText, textParams);

        TextView nextButton = createButton(context, "\u25B6\u275A");
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new PlayNextEvent());
            }
        });
        addView(nextButton);

        TextView closeButton = createButton(context, "\u2715");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only posts the event; the bar stays on screen until reset() is called.
                RxBus.getInstance().post(new ResetPlayEvent());
            }
        });
        addView(closeButton);
    }

    private TextView createButton(Context context, String icon) {
        float density = getResources().getDisplayMetrics().density;
        TextView button = new TextView(context);
        button.setText(icon);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        // At least 32dp in each direction, so a button keeps that size even with a one-glyph
        // label.
        button.setMinWidth((int) (32 * density));
        button.setMinHeight((int) (32 * density));
        return button;
    }

    /**
     * true = 正在播放（按钮显示暂停），false = 已暂停（按钮显示播放）
     */
    public void setPlayButton(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? ICON_PAUSE : ICON_PLAY);
        // Only true forces the bar visible; false leaves visibility alone, so a paused bar stays
        // on screen.
        if (playing) {
            setVisibility(VISIBLE);
        }
    }

    public void setPlayText(String text) {
        playText.setText(text);
        // Any text, even an empty string, makes the bar visible; only reset() hides it.
        setVisibility(VISIBLE);
    }

    /**
     * 回到未播放状态：清空内容名并隐藏播放条
     */
    public void reset() {
        // Clearing the flag means the next play tap posts BooleanHolder(true).
        playing = false;
        playButton.setText(ICON_PLAY);
        playText.setText("");
        setVisibility(GONE);
    }
}
