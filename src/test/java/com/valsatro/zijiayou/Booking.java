package com.valsatro.zijiayou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.ixvevik.sineo.library.city.DateItem;

/** The ways to booking that the booking tests share: home → product page → book → a day. */
final class Booking {
    private Booking() {
    }

    /** Opens the product page from the home feed's route card of that name. */
    static Activity openProduct(String name) {
        Activity main = AppHost.openMain();
        RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> PackageListTest.find(feed, name) != null, 10000);
        feed.findContainingItemView(PackageListTest.find(feed, name)).findViewById(R.id.item_travel_package_layout).performClick();
        return AppHost.follow(main);
    }

    /** Taps "立即预订" once the product has come, and follows to the screen it opens. */
    static Activity book(Activity detail) {
        AppHost.runUntil(() -> {
            detail.findViewById(R.id.package_info_commit).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        }, 10000);
        return AppHost.follow(detail);
    }

    /** Taps the calendar's day (yyyy-MM-dd) once its price has loaded. */
    static void pickDay(Activity selectDate, String day) {
        ViewGroup calendar = selectDate.findViewById(R.id.calendar_view);
        AppHost.runUntil(() -> dayCell(calendar, day) != null, 10000);
        dayCell(calendar, day).performClick();
    }

    private static View dayCell(ViewGroup calendar, String day) {
        AppHost.firstFrame((Activity) calendar.getContext());
        for (int i = 0; i < calendar.getChildCount(); i++) {
            if (calendar.getChildAt(i) instanceof GridView) {
                GridView month = (GridView) calendar.getChildAt(i);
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

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
