package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valsatro.zijiayou.travel.ui.activity.OrderFillActivity;
import com.valsatro.zijiayou.travel.ui.activity.SelectDateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Booking a trip: date and party, the self-drive package, and its places on the map. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void groupTripPricesTheBatchForTheParty() {
        Activity select = Booking.book(Booking.openProduct("川西环线8日车队游"));
        assertTrue(select instanceof SelectDateActivity);
        Booking.pickDay(select, "2026-12-26");
        AppHost.runUntil(() -> Booking.text(select, R.id.total_price_tv).startsWith("总价"), 10000);
        assertEquals("4580", Booking.text(select, R.id.adult_price_tv));
        // 2 adults, 3 free seats of the 5-seat car
        assertEquals("总价 ¥13960", Booking.text(select, R.id.total_price_tv));

        select.findViewById(R.id.adult_cnv).findViewById(R.id.add_iv).performClick();
        AppHost.runUntil(() -> Booking.text(select, R.id.total_price_tv).equals("总价 ¥18140"), 10000);

        select.findViewById(R.id.next_step_btn).performClick();
        Activity fill = AppHost.follow(select);
        assertTrue(fill instanceof OrderFillActivity);
    }
}
