/*
 * Provides a single-wheel picker anchored at the bottom of the screen and built through the nested
 * SelectBuilder. It offers either the day-range labels or the people-count labels and reports the
 * chosen label. Callers set the type and the listener, then call show3, which fills the wheel and
 * binds the handlers before showing, so the type has to be chosen before show3. The select
 * listener records the settled item, the scroll listener disables both buttons while the wheel
 * moves, and submit cancels the dialog before passing the recorded label on.
 */
package com.ixvevik.sineo.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvevik.sineo.library.R;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopListener;
import com.ixvevik.sineo.library.widget.DateTimeDialog.LoopView;
import com.ixvevik.sineo.library.widget.DateTimeDialog.ScrollListener;

import java.util.ArrayList;
import java.util.List;

public class SelectDialog extends Dialog {

    public SelectDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
    }


    /**
     * Any exception from show or cancel is swallowed. DateSelectDialog's builder also shows its
     * wheels through this class.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {

        }

    }


    public static class SelectBuilder {


        private final SelectDialog dialog;
        /**
         * Set to an empty string in the constructor and not changed anywhere else in the builder.
         */
        private final TextView labelText;
        private Button cancelButton;
        private Button submitButton;

        private final LoopView loopView;

        private String durations[] = {"1-3天", "4-7天", "8-10天", "11-15天", "16-20天", "20天以上"};
        private String peopleCounts[] = {"1人", "2人", "3人", "4人", "5人", "6人", "7人", "8人", "9人", "9人以上"};

        /**
         * 1 selects the people counts; any other value, including the default 0, selects the day
         * ranges.
         */
        private int type = 0;

        private List<String> items;


        /**
         * initItems sets this to the first label, so submitting without touching the wheel returns
         * the first label of the chosen list.
         */
        private String selectedItem;


        public SelectBuilder(Context context) {

            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            int screenWidth = display.getWidth();

            View dateTimeView = LayoutInflater.from(context).inflate(R.layout.select_dialog, null);
            labelText = (TextView) dateTimeView.findViewById(R.id.tv_type_time);
            labelText.setText("");
            loopView = (LoopView) dateTimeView.findViewById(R.id.loop_view);
            cancelButton = (Button) dateTimeView.findViewById(R.id.btn_cancel);
            submitButton = (Button) dateTimeView.findViewById(R.id.btn_submit);


            dialog = new SelectDialog(context);
            dialog.setContentView(dateTimeView);
            dateTimeView.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);

        }

        private LoopListener loopListener = new LoopListener() {
            @Override
            public void onLoopSelected(int item) {
                submitButton.setEnabled(true);
                cancelButton.setEnabled(true);
                // The label is looked up by the wheel's current index rather than by the callback
                // argument.
                int index = loopView.getCurrentItem();
                selectedItem = items.get(index);
            }
        };

        /**
         * loopScrollListner
         */
        private ScrollListener scrollListener = new ScrollListener() {
            @Override
            public void onScroll() {
                submitButton.setEnabled(false);
                cancelButton.setEnabled(false);
            }
        };

        /**
         * Runs on every show3 call. Each call rebuilds the list, resets the wheel to the first
         * item and installs new click handlers.
         */
        private void initListeners() {
            this.initItems();

            loopView.setTextAlign(1);
            loopView.setTextSize(17);
            loopView.setLoopListener(loopListener);
            loopView.setScrollListener(scrollListener);
            cancelButton.setText("取消");
            submitButton.setText("确定");
            cancelButton.setOnClickListener(new SelectCancelListener());
            submitButton.setOnClickListener(new SelectSubmitListener());


        }

        private void initItems() {

            // A fresh list is built on each call, so a type change made before the next show3
            // takes effect.
            items = new ArrayList<String>();
            if (type == 1) {

                for (int i = 0; i < peopleCounts.length; i++) {
                    items.add(peopleCounts[i]);
                }
            } else {
                for (int i = 0; i < durations.length; i++) {
                    items.add(durations[i]);
                }
            }
            loopView.setArrayList(items);
            loopView.setCurrentItem(0);
            selectedItem = items.get(0);
        }


        class SelectCancelListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        }

        class SelectSubmitListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // The dialog is cancelled before the listener receives the label; with no
                // listener, submit only closes the dialog.
                dialog.cancel();
                if (null != listener) {
                    listener.onItemSelected(selectedItem);
                }
            }
        }


        private SelectListener listener;


        /**
         * Only has an effect if called before show3, because the list is built there.
         */
        public SelectBuilder setType(int i) {
            this.type = i;
            return this;
        }

        public SelectBuilder setSelectListener(SelectListener selectListener) {
            this.listener = selectListener;
            return this;
        }

        public void show3() {
            initListeners();
            if (dialog != null) {
                dialog.show();
            }
        }
    }


    public interface SelectListener {
        void onItemSelected(String item);
    }

}
