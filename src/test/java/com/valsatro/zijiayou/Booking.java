/*
 * Walks the booking screens by tapping their views as a user would. It opens a route from the home
 * feed, books it and picks a priced day on the calendar. From there it goes on to the package
 * screen, the order form or the cashier. Screens fill in from stub replies, so each step waits
 * through AppHost.runUntil for the data it needs. It then moves on with AppHost.follow, which
 * consumes the started intent. Helpers that search or tap views lay the screen out first with
 * AppHost.firstFrame, because unlaid views have no children to find.
 */
package com.valsatro.zijiayou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvevik.sineo.library.city.DateItem;

import java.util.ArrayList;
import java.util.List;

/** The ways to booking that the booking tests share: home → product page → book → a day. */
final class Booking {
    private Booking() {
    }

    /** Opens the product page from the home feed's route card of that name. */
    static Activity openProduct(String name) {
        Activity main = AppHost.openMain();
        RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> {
            // Scrolls one position at a time until the card is bound to a view, so a card below
            // the screen can be found. count and find come from PackageListTest.
            for (int i = 0; i < PackageListTest.count(feed) && PackageListTest.find(feed, name) == null; i++) {
                feed.scrollToPosition(i);
            }
            if (PackageListTest.count(feed) == 3) {
                // the feed came up empty (its load was asked before the page was attached): pull it down
                feed.scrollToPosition(0);
                // Drags 900 px downward from near the top of the list's layout.
                pull(feed, 600, 1500);
            }
            return PackageListTest.find(feed, name) != null;
        }, 10000);
        // The click goes to the card's layout inside the item view that holds the matched view.
        feed.findContainingItemView(PackageListTest.find(feed, name)).findViewById(R.id.item_travel_package_layout).performClick();
        return AppHost.follow(main);
    }

    /** Drags a finger over the list's layout from y to y. */
    static void pull(RecyclerView list, int from, int to) {
        // Lays the screen out first so the touches land on sized views.
        AppHost.firstFrame((Activity) list.getContext());
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // All events share the down time t, and x stays at 500.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, from, 0));
        for (int i = 1; i <= 4; i++) {
            // Four evenly spaced moves, 50 ms apart. Integer division keeps y whole: 600 to 1500
            // gives 825, 1050, 1275 and 1500.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, MotionEvent.ACTION_MOVE, 500, from + (to - from) * i / 4, 0));
        }
        // The finger lifts at 250 ms, at the end point.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 500, to, 0));
    }

    /** Taps "立即预订" once the product has come, and follows to the screen it opens. */
    static Activity book(Activity detail) {
        AppHost.runUntil(() -> {
            // The button is tapped every round until it starts something. peek leaves the intent
            // for follow.
            detail.findViewById(R.id.package_info_commit).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        }, 10000);
        return AppHost.follow(detail);
    }

    /** Taps the calendar's day (yyyy-MM-dd) once its price has loaded. */
    static void pickDay(Activity selectDate, String day) {
        ViewGroup calendar = selectDate.findViewById(R.id.calendar_view);
        // Waits until the cell exists and also shows a price.
        AppHost.runUntil(() -> dayCell(calendar, day) != null, 10000);
        dayCell(calendar, day).performClick();
    }

    private static View dayCell(ViewGroup calendar, String day) {
        AppHost.firstFrame((Activity) calendar.getContext());
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i) instanceof GridView) {
                GridView month = (GridView) calendar.getChildAt(i);
                // Child p is paired with adapter item p. A cell counts only once its price text is
                // non-empty.
                for (int p = 0; p < month.getChildCount(); p++) {
                    TextView price = month.getChildAt(p).findViewById(R.id.item_price_tv);
                    if (day.equals(((DateItem) month.getAdapter().getItem(p)).getText()) && price.getText().length() > 0) {
                        return month.getChildAt(p);
                    }
                }
            }
        }
        return null;
    }

    /** A day that the products' prices and batches cover, a few weeks on, as the server gives it. */
    static String day() {
        // The server maps a fixed date string to the day it serves, so the chosen day follows the
        // stub data.
        return AppHost.server().day("2027-01-09");
    }

    /** From the product page of a self-drive package to its package screen, for two adults. */
    static Activity packageFor(String product) {
        Activity select = book(openProduct(product));
        pickDay(select, day());
        // Taps the add button on the adults counter once before going on.
        select.findViewById(R.id.adult_cnv).findViewById(R.id.add_iv).performClick();
        select.findViewById(R.id.next_step_btn).performClick();
        return AppHost.follow(select);
    }

    /** Taps the row (the nearest enclosing view with that id) that shows the given text. */
    static void tapRow(Activity activity, String text, int rowId) {
        AppHost.firstFrame(activity);
        View view = find(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text to the nearest ancestor with rowId, so the text must sit
        // inside such a row.
        while (view.getId() != rowId) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** From a self-drive package screen, once priced, to its order form. */
    static Activity orderForm(Activity confirm) {
        // Waits for the total to start with 总价 before tapping next.
        AppHost.runUntil(() -> text(confirm, R.id.origin_amount_tv).startsWith("总价"), 10000);
        confirm.findViewById(R.id.next_btn).performClick();
        return AppHost.follow(confirm);
    }

    /**
     * Places an order for two adults of the route "京郊古北水镇2日游" on its first day as a visitor
     * does: the form, login at "提交订单", then the form again; gives the cashier.
     */
    static Activity placeOrder(String phone) {
        Activity select = book(openProduct("京郊古北水镇2日游"));
        pickDay(select, day());
        select.findViewById(R.id.next_step_btn).performClick();
        Activity fill = AppHost.follow(select);
        // The form is ready when its total reads 实付.
        AppHost.runUntil(() -> text(fill, R.id.total_amount_tv).startsWith("实付"), 10000);
        ((EditText) fill.findViewById(R.id.name_et)).setText("李四");
        ((EditText) fill.findViewById(R.id.phone_et)).setText(phone);
        fill.findViewById(R.id.protocol_cb).performClick();
        // This first submit comes before any login, and the next started screen is followed as the
        // login screen.
        fill.findViewById(R.id.submit_btn).performClick();
        Activity login = AppHost.follow(fill);
        logInOn(login, phone);
        // Robolectric does not deliver the login's result by itself, so it is handed back to the
        // form here.
        returnResult(fill, login);
        // Waits until the coin row is visible with text, which comes after login. Only then is the
        // second submit tapped, and it starts the cashier.
        AppHost.runUntil(() -> fill.findViewById(R.id.wkcoin_tb).getVisibility() == View.VISIBLE && !((TextView) fill.findViewById(R.id.wkcoin_tv)).getText().toString().isEmpty(), 10000);
        fill.findViewById(R.id.submit_btn).performClick();
        AppHost.runUntil(() -> shadowOf(fill).peekNextStartedActivity() != null, 10000);
        return AppHost.follow(fill);
    }

    /** Logs in on a login screen that the app opened: phone, the SMS code, "登录". */
    static void logInOn(Activity login, String phone) {
        settle(AppHost.logInOn(login, phone));
    }

    /** What the login screen started (its SMS permission request) is done with. */
    private static void settle(Activity login) {
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        // Later follow or peek calls then see only what starts afterwards.
        while (shadowOf(login).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Hands the result that the callee finished with back to the caller that started it. */
    static void returnResult(Activity caller, Activity callee) {
        // The callee's own intent serves as the request, passed with its result code and result
        // data.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Taps the shown view whose text is the given one. */
    static void tap(Activity activity, String text) {
        AppHost.firstFrame(activity);
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    /** The shown view under root whose text is the given one, or null. */
    static View find(View root, String text) {
        // Searches depth-first in child order and returns the first shown TextView, buttons
        // included, whose text equals the given one. contentEquals compares characters across
        // CharSequence types, so styled text matches too.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The views of that type under root, in layout order. */
    static List<View> all(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        // Pre-order: the root comes first, then each child's subtree, so the results follow layout
        // order.
        if (type.isInstance(root)) {
            found.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(all(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView on that screen, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
