/*
 * Builds and shows a bottom sheet dialog entirely in code. builder() creates the Dialog, a rounded
 * white card for the choices and a separate cancel row under it, and keeps the dialog and the card
 * in fields. addSheetItem only records items in a list. show() turns that list into rows.
 * builder() must run before setCancelable, setCanceledOnTouchOutside or show, because all three
 * use the fields it fills.
 */
package com.ixvevik.sineo.library.widget.sheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom action sheet: a list of choices above a "取消" button. Built in a chain:
 * {@code new ActionSheetDialog(context).builder().setCancelable(true)
 * .addSheetItem("拍照", SheetItemColor.Blue, listener)...show()}.
 * Tapping a choice closes the sheet and calls its listener.
 */
public class ActionSheetDialog {

    /**
     * Colour of the 1px divider that show() draws between consecutive choices.
     */
    private static final int COLOR_LINE = 0xffe5e5e5;
    private static final int COLOR_CANCEL = 0xff333333;

    private final Context context;
    /**
     * Null until builder() runs; every public method except addSheetItem dereferences it.
     */
    private Dialog dialog;
    private LinearLayout itemLayout;
    /**
     * Items in insertion order; an item's list index is the which value passed to its listener.
     */
    private final List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Creates the dialog and its views; call it first in the chain.
     */
    public ActionSheetDialog builder() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding on the sides and bottom but not the top, so the cards sit 10dp in from the
        // screen edges and 10dp above the bottom.
        root.setPadding(dp(10), 0, dp(10), dp(10));

        itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackground(roundedWhite());
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The cancel row is built once here rather than in show(), so it survives repeated show()
        // calls. It only dismisses the dialog and notifies no listener.
        TextView cancel = createItemView("取消", COLOR_CANCEL);
        cancel.setBackground(roundedWhite());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Fixed 50dp height, the same as each choice row, with an 8dp gap between it and the
        // choices card.
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        cancelParams.topMargin = dp(8);
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // Puts the window at the bottom-left with zero offsets; show() sets the width later, after
        // the dialog is shown.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds a choice below the ones added before.
     */
    public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(name, color, listener));
        return this;
    }

    /**
     * Lays out the choices and shows the sheet across the bottom of the screen.
     */
    public void show() {
        // Clearing first lets show() be called again after more addSheetItem calls without
        // duplicating rows.
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItems.size(); i++) {
            final SheetItem item = sheetItems.get(i);
            // A final copy of the loop index, so each row's listener receives its own position,
            // for example 0 for the first item added.
            final int which = i;
            // Every row except the first gets a divider before it, so n items give n−1 lines. With
            // 3 items the card holds row, line, row, line, row.
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(COLOR_LINE);
                itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            // A null colour falls back to Blue.
            TextView itemView = createItemView(item.name, item.color == null ? SheetItemColor.Blue.color : item.color.color);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is dismissed before the listener runs, so the listener already
                    // sees it closed; with a null listener the tap only closes the sheet.
                    dialog.dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                }
            });
            itemLayout.addView(itemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is forced to MATCH_PARENT so the sheet spans the screen, and the height wraps
            // the rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItemView(String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private GradientDrawable roundedWhite() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    /**
     * Converts dp to pixels for the current screen and truncates the fraction: at density 2.75,
     * dp(10) is 27.5, which becomes 27.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * Immutable record of one addSheetItem call; color and listener may be null, and show()
     * handles both.
     */
    private static class SheetItem {
        final String name;
        final SheetItemColor color;
        final OnSheetItemClickListener listener;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    /**
     * Text colour of a choice.
     */
    public enum SheetItemColor {
        Blue(0xff037bff);

        /**
         * ARGB value passed straight to setTextColor.
         */
        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    /**
     * which: index of the tapped choice, in the order they were added (from 0).
     */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
