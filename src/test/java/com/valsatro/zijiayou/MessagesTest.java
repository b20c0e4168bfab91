/*
 * Drives the message centre through a logged-in member's Mine tab. It waits for the unread badge
 * of each message kind and opens the first kind's list. Reading one message starts the web view,
 * and deleting another leaves one. The cancelled result is then handed back to the kinds screen,
 * which must show the first badge cleared and keep the third. Last, the single message of the
 * third kind opens order detail for order 5001. Every wait polls the local server that AppHost
 * starts before each test.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.GeneralWebViewActivity;
import com.valsatro.zijiayou.travel.ui.activity.NewsDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.NewsManageActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Messages: unread counts by kind, a kind's list, reading opens its link, deleting removes it. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        // The permission is granted on the application's shadow before any activity is created, so
        // checks made while logging in find it held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_SMS);
    }

    private static String badge(RecyclerView kinds, int position) {
        View badge = kinds.getChildAt(position).findViewById(R.id.tv_unread);
        // A hidden badge reads as an empty string, so "" means no unread messages and stale text
        // in a hidden view is never compared.
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    @Test
    public void readingAndDeletingSystemMessages() {
        Activity main = AppHost.openMain();
        AppHost.logIn("13800000531");
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        LoginTest.tapTile(main, 4);
        Activity manage = AppHost.follow(main);
        assertTrue(manage instanceof NewsManageActivity);
        RecyclerView kinds = manage.findViewById(R.id.recycler_news);
        // Row views only exist after a frame is laid out, so the condition lays out on each poll
        // until kind 0 shows 2 unread.
        AppHost.runUntil(() -> AppHost.firstFrame(manage) != null && "2".equals(badge(kinds, 0)), 10000);
        assertEquals("1", badge(kinds, 2));

        kinds.getChildAt(0).performClick();
        // The intent is only peeked, so follow below still consumes it; it is kept as the request
        // that the result at the end of this test answers.
        Intent sent = shadowOf(manage).peekNextStartedActivity();
        Activity list = AppHost.follow(manage);
        assertTrue(list instanceof NewsDetailActivity);
        RecyclerView messages = list.findViewById(R.id.recycler_news);
        // The list is filled asynchronously; two rows are expected, matching the badge of 2.
        AppHost.runUntil(() -> messages.getAdapter() != null && messages.getAdapter().getItemCount() == 2, 10000);
        AppHost.firstFrame(list);
        messages.getChildAt(0).performClick();
        // getNextStartedActivity removes the web view start from the queue, so it is checked here
        // but never followed.
        assertEquals(GeneralWebViewActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // The latest dialog is taken right after the tap, and the next step waits for it to close.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        AppHost.runUntil(() -> !loading.isShowing(), 10000);

        // After this title tap, tapping row 1 and then the view with id 1001 removes that message
        // from the list.
        list.findViewById(R.id.title_text).performClick();
        AppHost.firstFrame(list);
        messages.getChildAt(1).performClick();
        list.findViewById(1001).performClick();
        AppHost.runUntil(() -> messages.getAdapter().getItemCount() == 1, 10000);

        // Delivering the cancelled result for the intent kept at the start of the list refreshes
        // the kinds screen. Kind 0's badge then hides because its two messages were read or
        // deleted, while kind 2 keeps its 1.
        shadowOf(manage).receiveResult(sent, Activity.RESULT_CANCELED, null);
        AppHost.runUntil(() -> AppHost.firstFrame(manage) != null && "".equals(badge(kinds, 0)), 10000);
        assertEquals("1", badge(kinds, 2));

        kinds.getChildAt(2).performClick();
        Activity orders = AppHost.follow(manage);
        RecyclerView orderMessages = orders.findViewById(R.id.recycler_news);
        AppHost.runUntil(() -> orderMessages.getAdapter() != null && orderMessages.getAdapter().getItemCount() == 1, 10000);
        AppHost.firstFrame(orders);
        orderMessages.getChildAt(0).performClick();
        Intent order = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check instead of passing by chance.
        assertEquals(5001, order.getIntExtra("order_id", 0));
    }
}
