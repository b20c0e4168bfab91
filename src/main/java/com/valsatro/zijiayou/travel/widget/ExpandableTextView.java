package com.valsatro.zijiayou.travel.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.ixvevik.sineo.library.util.DensityUtil;

/**
 * Shows text cut to maxLines with a toggle below it, and remembers the collapsed state per list
 * position for reused rows.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    /* The default number of lines */
    private static final int MAX_COLLAPSED_LINES = 5;
    private static final int DEFAULT_ANIM_DURATION = 200;
    //底部中间的icon
    private Drawable expandIcon;
    private Drawable collapseIcon;

    private int maxLines = MAX_COLLAPSED_LINES;
    //展开和收缩的高度
    private int collapsedHeight, expandedHeight;
    /**
     * Replaced by the attribute value (default 200) in initAttributes.
     */
    private int animDuration = 0;
    //正文和扩充按钮,最底下的那一条
    protected TextView contentTextView, toggleTextView;

    private int textColor;
    private float textSize;
    private int gravity;

    //中间icon相对于底部文字的方向
    private int drawablePosition;

    /**
     * true means collapsed. getExpandState returns this value as is.
     */
    private boolean collapsed = true;
    /**
     * Keyed by list position. A value of true means collapsed, and positions not present default
     * to collapsed.
     */
    private SparseBooleanArray expandStates;
    private OnExpandStateChangeListener expandStateListener;
    /**
     * Whether the text has been set and the view needs to measure it again.
     */
    private boolean needsMeasure;

    private boolean animating = false;
    private int position;
    /**
     * This is used to offset the calculations of the height of the contentTextView, when it was measured including its margins.
     * We need to save this because we need to remove it again when max lines is reached.
     */
    private int extraHeight = 0;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    //只支持竖直方向
    @Override
    public void setOrientation(int orientation) {
        if (HORIZONTAL == orientation)
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        super.setOrientation(orientation);
    }

    private void initAttributes(AttributeSet attrs) {
        expandStates = new SparseBooleanArray();

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Styleable entries are read by position: 7 max lines, 0 duration, 6 and 1 the expand and
        // collapse icons, 3 text color, 4 text size, 2 toggle gravity, 5 icon position.
        maxLines = a.getInt(7, MAX_COLLAPSED_LINES);
        animDuration = a.getInt(0, DEFAULT_ANIM_DURATION);
        expandIcon = a.getDrawable(6);
        collapseIcon = a.getDrawable(1);
        if(expandIcon == null){
            expandIcon = ContextCompat.getDrawable(getContext(),R.mipmap.icon_green_arrow_up);
        }
        if(collapseIcon == null){
            collapseIcon = ContextCompat.getDrawable(getContext(),R.mipmap.icon_green_arrow_down);
        }

        textColor = a.getColor(3,ContextCompat.getColor(getContext(),R.color.color_grey_5d));
        textSize = a.getDimension(4, DensityUtil.dpToPx(getContext(),14f));
        gravity = a.getInt(2,Gravity.CENTER);

        // updateToggleIcon puts the icon left of the toggle text when this is 3, and above it for
        // any other value.
        drawablePosition = a.getInt(5,Gravity.CENTER);
        a.recycle();

        // enforces vertical orientation
        setOrientation(VERTICAL);
        // default visibility is gone
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        // The children exist only after this runs, so setText before inflation finishes has no
        // contentTextView to use.
        initViews();
    }

    private void initViews() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_expand_collapse, this);
        contentTextView = (TextView) findViewById(R.id.expandable_text);
        contentTextView.setOnClickListener(this);

        toggleTextView = (TextView) findViewById(R.id.expand_collapse);
        updateToggleIcon();
        toggleTextView.setOnClickListener(this);

        contentTextView.setTextColor(textColor);
        // getDimension returned pixels, so the size is set on the paint directly in pixels.
        contentTextView.getPaint().setTextSize(textSize);

        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        toggleTextView.setLayoutParams(params);

    }

    /**
     * Toggle the expand/collapse animation on click
     */
    @Override
    public void onClick(View view) {

        // When the text fits within maxLines the toggle is GONE, so clicks on the text do nothing.
        if (toggleTextView.getVisibility() != View.VISIBLE)
            return;

        collapsed = !collapsed;
        updateToggleIcon();
        if (expandStates != null)
            expandStates.put(position, collapsed);

        animating = true;
        ValueAnimator valueAnimator;
        // Collapsing animates back to the height measured in the collapsed state. Expanding adds
        // the hidden text height. Example: view 300, text shown 200, full text 500 gives a target
        // of 600.
        if (collapsed) {
            valueAnimator = ValueAnimator.ofInt(getHeight(), collapsedHeight);
        } else {
            valueAnimator = ValueAnimator.ofInt(getHeight(), getHeight() + expandedHeight - contentTextView.getHeight());
        }

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (Integer) animation.getAnimatedValue();
                // The text's max height tracks the animated height minus the non-text part, so the
                // text is revealed or clipped as the view resizes.
                contentTextView.setMaxHeight(value - extraHeight);
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (expandStateListener != null)
                    expandStateListener.onExpandStateChanged(contentTextView, !collapsed);
            }

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        valueAnimator.setDuration(animDuration);
        valueAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While an animation is running, the contentTextView should not react to any touch events. Otherwise, the contentTextView just
        // stays in its current state.
        return animating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Set it to gone, as we are only interested in the text bounds, not the button bounds
        if ((needsMeasure) && (getVisibility() != GONE)) {
            needsMeasure = false;
            toggleTextView.setVisibility(GONE);
            contentTextView.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // If the current line count is smaller than the max, we don't need to continue
            if (contentTextView.getLineCount() <= maxLines) {
                return;
            }
            expandedHeight = getTextHeight(contentTextView);
            // We have more lines, so change the maxlines parameter
            if (collapsed) {
                // A restored expanded state keeps unlimited lines and only shows the toggle.
                contentTextView.setMaxLines(maxLines);
            } else {
                contentTextView.setMaxLines(maxLines);
                toggleTextView.setVisibility(View.VISIBLE);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                collapsedHeight = getMeasuredHeight();
                contentTextView.setMaxLines(Integer.MAX_VALUE);
            }
            toggleTextView.setVisibility(View.VISIBLE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (collapsed) {
                contentTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted because real heights are known only after layout. The difference
                        // is the toggle plus margins, which the animation subtracts from the
                        // text's max height.
                        extraHeight = getHeight() - contentTextView.getHeight();
                    }
                });
                // Recorded here when collapsed. An expanded row records it above, measured with
                // maxLines before the lines are unlimited again.
                collapsedHeight = getMeasuredHeight();
            }
        } else {
            // We've already been measured and the TextView bounds calculated
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Get the height of a textview, in pixels.
     */
    private static int getTextHeight(TextView textView) {
        int totalPadding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        // The top of the line after the last one is the full text height. This needs the text
        // layout, which exists after super.onMeasure.
        return textView.getLayout().getLineTop(textView.getLineCount()) + totalPadding;
    }

    private void updateToggleIcon() {

        if (3 == drawablePosition){
            toggleTextView.setCompoundDrawablesWithIntrinsicBounds(collapsed ? collapseIcon : expandIcon,null,null, null);
        }else {
            toggleTextView.setCompoundDrawablesWithIntrinsicBounds(null,collapsed ? collapseIcon : expandIcon,null, null);
        }

    }

    /**
     * Listener interface for a callback when the expanded state of an ExpandableTextView has changed.
     */
    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        expandStateListener = listener;
    }

    /**
     * Sets the text to be shown with this ExpandableTextView.
     * Differs from TextView.setText(...), as this method makes the ExpandableTextView View.Gone, when the given text is empty
     *
     * @param text Text to be shown
     */
    public void setText(@Nullable CharSequence text) {

        // Set before the text changes so the next onMeasure recomputes line counts. Null or empty
        // text hides the whole view.
        needsMeasure = true;
        contentTextView.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the Text to be displayed.
     * Does the same as {@link #setText(CharSequence)}, but restores the expand/collapse state saved for the given position.
     */
    public void setTextAt(@Nullable CharSequence text, int position) {
        this.position = position;
        // Positions not yet stored start collapsed.
        collapsed = expandStates.get(position, true);
        clearAnimation();
        updateToggleIcon();
        setText(text);
        // Drops the fixed height left by a previous animation so the row can measure fresh.
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    /**
     * Returns the text that is shown by this ExpandableTextView.
     */
    public CharSequence getText() {

        if (contentTextView == null) {
            return "";
        }

        return contentTextView.getText();
    }

    public boolean getExpandState(){
        return collapsed;
    }

    /**
     * Only sets the flag. The icon and lines update on the next setTextAt or measure after
     * setText.
     */
    public void setExpandState(boolean state){
        this.collapsed = state;
    }

}
