/*
 * Draws a vertical index bar of 29 equal cells and turns touches into entry changes. onTouchEvent
 * maps the finger's y position to a cell and stores it in choose. It then tells the listener and
 * calls invalidate, and onDraw repaints with that cell highlighted. Lifting or cancelling resets
 * choose to -1, which removes the shading and highlight without calling the listener.
 */
package com.ixvevik.sineo.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Index bar beside the city list: the header entries (定位, 历史, 热门) and the letters A to Z
 * stacked top to bottom. Touching or dragging over it reports the entry under the finger each
 * time it changes, so the list can jump to that section; the bar is shaded while touched.
 */
public class CustormLetterListView extends View {

    /**
     * This order is both the drawing order from top to bottom and the index that touches use.
     */
    private static final String[] LETTERS = {"定位", "历史", "热门",
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private static final int COLOR_TEXT = 0xff666666;
    private static final int COLOR_TEXT_SELECTED = 0xffd00000;
    /**
     * Translucent black, drawn over the whole view while a finger is down.
     */
    private static final int COLOR_TOUCH_BACKGROUND = 0x40000000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LetterTouchListener listener;
    /**
     * Index of the entry under the finger, -1 when not touched.
     */
    private int choose = -1;

    public CustormLetterListView(Context context) {
        this(context, null);
    }

    public CustormLetterListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustormLetterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The 11 sp size is converted to px, so the labels follow the user's font size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchingLetterChangedListener(LetterTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (choose != -1) {
            // drawColor ignores padding, so the shading also covers the padded area.
            canvas.drawColor(COLOR_TOUCH_BACKGROUND);
        }
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Every entry gets an equal slice; for example, 580 px of content split over 29 entries
        // gives 20 px each.
        float cellHeight = height / (float) LETTERS.length;
        float x = getWidth() / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? COLOR_TEXT_SELECTED : COLOR_TEXT);
            paint.setFakeBoldText(i == choose);
            float centerY = getPaddingTop() + cellHeight * i + cellHeight / 2f;
            // Subtracting half of ascent plus descent (ascent is negative) puts the middle of the
            // glyphs on centerY.
            canvas.drawText(LETTERS[i], x, centerY - (fm.ascent + fm.descent) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout there is nothing to hit, so the gesture is not claimed.
        if (height <= 0) {
            return false;
        }
        // For example, with no padding and a 580 px content height, y = 65 gives 65 / 580 * 29 =
        // 3.25. That is index 3, which is "A".
        int index = (int) ((event.getY() - getPaddingTop()) / height * LETTERS.length);
        // Dragging above or below the bar would give an index out of range. Clamping keeps
        // reporting the first or last entry instead.
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The listener hears only changes, so moving within one cell does not repeat the
                // jump.
                if (index != choose) {
                    choose = index;
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                // Returning true on DOWN claims the gesture; without it, MOVE and UP would not
                // arrive.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting only clears the highlight; the listener is not called.
                choose = -1;
                invalidate();
                return true;
        }
        // Other actions, such as a second pointer, are consumed without changing anything.
        return true;
    }

    /**
     * Receives the entry ("定位", "历史", "热门" or a letter) the finger moved onto.
     */
    public interface LetterTouchListener {
        void onTouchingLetterChanged(String s);
    }
}
