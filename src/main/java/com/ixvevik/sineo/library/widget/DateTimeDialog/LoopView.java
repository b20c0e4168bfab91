/*
 * Draws a vertical wheel of strings and turns touches into a fractional row position. Drags change
 * that position directly through scrollTo. On release, fling hands the OverScroller a pixel range
 * (position times itemHeight), or settle starts a short scroll to the nearest whole row.
 * computeScroll feeds the scroller's pixels back as rows on each frame. When the scroller
 * finishes, a fling is followed by a settle and a settle by onStopped, which turns position into a
 * list index and posts the selection. onDraw reads only position, items and loop, so each change
 * of state only needs an invalidate.
 */
package com.ixvevik.sineo.library.widget.DateTimeDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker used by the date and option dialogs: a vertical list of strings whose centre row
 * is the selection. It can be dragged and flung, always settles on a whole row, and by default
 * wraps around at both ends (setNotLoop turns that off). While it moves the ScrollListener is
 * told on every step; when it stops, the LoopListener gets the selected index (through
 * ItemNotifier).
 */
public class LoopView extends View {

    /**
     * Values for setTextAlign.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    /**
     * Rows drawn at once (odd, so one row sits in the middle).
     */
    private static final int VISIBLE_COUNT = 7;
    /**
     * Row height as a multiple of the text size.
     */
    private static final float LINE_SPACING = 2.0f;

    /**
     * Opaque ARGB colours; onDraw later replaces each paint's alpha, so only their RGB parts stay
     * fixed.
     */
    private static final int COLOR_SELECTED = 0xff313131;
    private static final int COLOR_SELECTED_DISABLED = 0xffc5c5c5;
    private static final int COLOR_NORMAL = 0xffafafaf;
    private static final int COLOR_DIVIDER = 0xffd5d5d5;

    /**
     * Read by ItemNotifier when the wheel has stopped.
     */
    LoopListener loopListener;
    /**
     * Called from scrollTo, so on every drag move and every scroller frame, including the last
     * frame of a settle.
     */
    private ScrollListener scrollListener;

    /**
     * Held by reference and never modified here; an empty list makes the view draw only the
     * dividers and ignore touches.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * When true, row numbers are unbounded and centerIndexFor wraps them; when false, scrollTo and
     * fling clamp them to 0..size-1.
     */
    private boolean loop = true;
    private int textAlign = ALIGN_CENTER;

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel height of one row, set by setTextSize; it converts between rows (position) and pixels
     * (touch deltas, scroller coordinates).
     */
    private float itemHeight;
    /**
     * 10dp gap between the text and the left or right edge, also added on both sides of the
     * measured width.
     */
    private final float textPadding;

    /**
     * Scroll position in rows: row i is centred when position == i. Outside a scroll it is a
     * whole number.
     */
    private float position;

    /**
     * Works in pixels along Y only (x is always 0); computeScroll divides its current Y by
     * itemHeight to get a row position back.
     */
    private final OverScroller scroller;
    /**
     * Obtained on the first touch event of a gesture and recycled at up or cancel, so it lives for
     * one gesture.
     */
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Y of the previous touch event; each move scrolls by the difference since that event, not
     * since the down.
     */
    private float lastTouchY;
    /**
     * true while the scroller runs a fling (a settle onto a whole row follows it).
     */
    private boolean flinging;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        textPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        selectedPaint.setColor(COLOR_SELECTED);
        normalPaint.setColor(COLOR_NORMAL);
        dividerPaint.setColor(COLOR_DIVIDER);
        dividerPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        // Runs last because it sets itemHeight; until then itemHeight is 0 and onTouchEvent
        // refuses touches.
        setTextSize(16);
    }

    /**
     * Index of the row now in the middle (the selection while the wheel moves, too).
     */
    public static int selectedItemOf(LoopView loopView) {
        return loopView.centerIndex();
    }

    public int getCurrentItem() {
        return centerIndex();
    }

    /**
     * Moves the wheel to index at once (clamped to the list), without telling the listeners.
     */
    public void setCurrentItem(int index) {
        // Stops any fling or settle first, so computeScroll does not overwrite the new position on
        // its next frame.
        scroller.forceFinished(true);
        flinging = false;
        int size = items.size();
        if (size == 0) {
            position = 0;
        } else {
            // Clamped even when looping: index 12 on a list of 10 gives row 9, not row 2.
            position = Math.max(0, Math.min(index, size - 1));
        }
        invalidate();
    }

    /**
     * The wheel shows this list itself (not a copy), so later changes to it show on the next
     * redraw; the current index is clamped to the new size.
     */
    public void setArrayList(List<String> list) {
        items = list == null ? new ArrayList<String>() : list;
        // Re-maps the old row onto the new size: with looping, row 7 and a new list of 5 wrap to
        // index 2; without looping, row 7 clamps to 4.
        setCurrentItem(centerIndexFor(Math.round(position)));
        // The measured width depends on the widest item, so the view is measured again.
        requestLayout();
    }

    /**
     * Stops the wheel from wrapping around: it ends at the first and last row.
     */
    public void setNotLoop() {
        loop = false;
        // After looping, position can lie far outside the list; taking its wrapped index before
        // clamping keeps the same item selected.
        setCurrentItem(centerIndex());
    }

    /**
     * Text size in sp.
     */
    public void setTextSize(int size) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        selectedPaint.setTextSize(px);
        normalPaint.setTextSize(px);
        // Rows are twice the text size: 16sp at density 2 gives 32px text and 64px rows.
        itemHeight = px * LINE_SPACING;
        requestLayout();
        invalidate();
    }

    /**
     * ALIGN_LEFT (0), ALIGN_CENTER (1) or ALIGN_RIGHT (2); other values align left.
     */
    public void setTextAlign(int align) {
        textAlign = align;
        invalidate();
    }

    /**
     * false greys out the middle row (the value shown is not allowed); true draws it normally.
     */
    public void setSelectTextColor(boolean enabled) {
        selectedPaint.setColor(enabled ? COLOR_SELECTED : COLOR_SELECTED_DISABLED);
        invalidate();
    }

    public void setLoopListener(LoopListener loopListener) {
        this.loopListener = loopListener;
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    private int centerIndex() {
        // Rounding makes a row the centre once the wheel is more than half way to it: position 2.4
        // gives row 2, position 2.6 gives row 3.
        return centerIndexFor(Math.round(position));
    }

    /**
     * Maps a row number onto the list: wrapped when looping, clamped otherwise.
     */
    private int centerIndexFor(int row) {
        int size = items.size();
        if (size == 0) {
            return 0;
        }
        if (loop) {
            // Adding size before the second modulo makes negative rows wrap to the end: row -1
            // with 5 items gives ((-1 % 5) + 5) % 5 = 4.
            return ((row % size) + size) % size;
        }
        return Math.max(0, Math.min(row, size - 1));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for exactly VISIBLE_COUNT rows plus padding; an exact size from the parent still
        // wins through resolveSize.
        int height = (int) (itemHeight * VISIBLE_COUNT) + getPaddingTop() + getPaddingBottom();
        int textWidth = 0;
        // The width fits the widest item as measured with the selected paint.
        for (String item : items) {
            textWidth = Math.max(textWidth, (int) selectedPaint.measureText(item));
        }
        int width = textWidth + (int) (textPadding * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = items.size();
        float centerY = getHeight() / 2f;
        float halfRow = itemHeight / 2f;
        // The two dividers bound the middle row, half a row above and below the centre; they are
        // drawn even for an empty list.
        canvas.drawLine(0, centerY - halfRow, getWidth(), centerY - halfRow, dividerPaint);
        canvas.drawLine(0, centerY + halfRow, getWidth(), centerY + halfRow, dividerPaint);
        if (size == 0) {
            return;
        }
        int centerRow = Math.round(position);
        // One row more than the visible half on each side (4 when 7 rows are visible), so a row
        // that is partly scrolled in at an edge is drawn too.
        int half = VISIBLE_COUNT / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int row = centerRow + i;
            // Without looping, rows before the first item or after the last are left blank instead
            // of wrapping.
            if (!loop && (row < 0 || row >= size)) {
                continue;
            }
            String text = items.get(centerIndexFor(row));
            // Pixel offset from the centre: at position 2.3, row 3 is drawn 0.7 rows below the
            // centre.
            float offset = (row - position) * itemHeight;
            // The selected paint follows the rounded centre row, so the highlight jumps to the
            // next row once the wheel passes half way.
            Paint paint = i == 0 ? selectedPaint : normalPaint;
            // rows fade out towards the top and bottom edges
            float distance = Math.min(1f, Math.abs(offset) / (itemHeight * (VISIBLE_COUNT / 2f)));
            // Alpha falls linearly from 255 at the centre to 102 at 3.5 rows away and beyond: at
            // 1.75 rows, distance 0.5 gives 255 * 0.7 = 178.
            paint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Subtracting half of ascent plus descent centres the glyphs on the row's midline,
            // instead of putting the baseline there.
            float baseline = centerY + offset - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, textX(paint), baseline, paint);
        }
    }

    private float textX(Paint paint) {
        // Sets the paint's own alignment to match, so the returned x is the text's left edge,
        // centre or right edge.
        switch (textAlign) {
            case ALIGN_CENTER:
                paint.setTextAlign(Paint.Align.CENTER);
                return (getWidth() + getPaddingLeft() - getPaddingRight()) / 2f;
            case ALIGN_RIGHT:
                paint.setTextAlign(Paint.Align.RIGHT);
                return getWidth() - getPaddingRight() - textPadding;
            default:
                paint.setTextAlign(Paint.Align.LEFT);
                return getPaddingLeft() + textPadding;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty list, or before a text size is set, leaves the touch to
        // other views and avoids dividing by a zero itemHeight.
        if (items.isEmpty() || itemHeight <= 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching a moving wheel stops it where it is, and the drag continues from that
                // position.
                scroller.forceFinished(true);
                flinging = false;
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                // Moving the finger up increases the position and shows later items; a 32px move
                // with 64px rows is half a row.
                scrollTo(position + (lastTouchY - y) / itemHeight);
                lastTouchY = y;
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Pixels per second, capped at the system maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocityY = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A cancel never flings. Only a release faster than the system minimum flings;
                // otherwise the wheel settles where it is.
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocityY) > minFlingVelocity) {
                    // Negated because a finger moving down (positive velocity) must move to
                    // earlier rows, that is, to a smaller scroller Y.
                    fling(-velocityY);
                } else {
                    settle();
                }
                return true;
            }
        }
        return true;
    }

    /**
     * Sets the position (clamped when not looping), redraws and tells the scroll listener.
     */
    private void scrollTo(float newPosition) {
        if (!loop) {
            // Without looping, neither drags nor scroller frames can go past the first or last
            // row.
            newPosition = Math.max(0, Math.min(newPosition, items.size() - 1));
        }
        position = newPosition;
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
        invalidate();
    }

    private void fling(float velocityY) {
        int startY = (int) (position * itemHeight);
        // When looping, the range is half the int range each way, so in practice only the
        // scroller's friction ends the fling.
        int minY = loop ? Integer.MIN_VALUE / 2 : 0;
        // Without looping, Y runs from the first row (0) to the pixel offset of the last row.
        int maxY = loop ? Integer.MAX_VALUE / 2 : (int) ((items.size() - 1) * itemHeight);
        // Tells afterScroller that a settle must follow once this fling ends.
        flinging = true;
        scroller.fling(0, startY, 0, (int) velocityY, 0, 0, minY, maxY);
        postInvalidateOnAnimation();
    }

    /**
     * Scrolls onto the nearest whole row; the listener is told when it gets there.
     */
    private void settle() {
        // Cleared first, so the end of this scroll counts as the stop and not as another fling.
        flinging = false;
        int startY = (int) (position * itemHeight);
        // The target is the rounded row in pixels: position 2.6 with 64px rows scrolls from 166 to
        // 192.
        int endY = (int) (Math.round(position) * itemHeight);
        // Already on a row, to the pixel: stop now instead of starting a zero-length scroll.
        if (startY == endY) {
            onStopped();
            return;
        }
        scroller.startScroll(0, startY, 0, endY - startY, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame turns its pixel Y back into rows and asks for
        // another frame until the scroller is finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY() / itemHeight);
            if (scroller.isFinished()) {
                afterScroller();
            } else {
                postInvalidateOnAnimation();
            }
        } else if (flinging) {
            afterScroller();
        }
    }

    private void afterScroller() {
        if (flinging) {
            settle();
        } else {
            onStopped();
        }
    }

    /**
     * The wheel rests on a whole row: keep the position small and report the selection.
     */
    private void onStopped() {
        // After looping, position may be 23 on a 10-item list; resetting it to index 3 keeps later
        // pixel values small and draws the same rows.
        position = centerIndex();
        invalidate();
        if (loopListener != null) {
            // Posted, so the listener runs later from the message queue rather than inside
            // computeScroll or onTouchEvent.
            post(new ItemNotifier(this));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the scroller so a detached view asks for no more animation frames.
        scroller.forceFinished(true);
        super.onDetachedFromWindow();
    }
}
