/*
 * Runs the booking screens end to end under Robolectric, against the server that
 * AppHost.startServer brings up before each test. The first two tests cover a convoy trip. It is
 * priced on the date screen for its party and carried unchanged to the order form and its cost
 * breakdown. The third test reprices a self-drive package as its car, hotel and tickets change.
 * The fourth opens the hotel and sight pages and their map. Every step taps a view, takes the
 * screen the tap started with AppHost.follow, and then waits with AppHost.runUntil for text that
 * only a server reply fills in. Results from child screens reach the confirm page through
 * Booking.returnResult, or through the child finishing.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import com.ixvevik.sineo.library.widget.ChangeNumView;

import com.valsatro.zijiayou.travel.ui.activity.CostDetailTeamActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderFillActivity;
import com.valsatro.zijiayou.travel.ui.activity.SelectDateActivity;
import com.valsatro.zijiayou.travel.ui.activity.SiteMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Booking a trip: date and party, the self-drive package, and its places on the map. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * Runs before every test so that each screen opened below has the started server to load its
     * prices, lists and details from.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void groupTripPricesTheBatchForTheParty() {
        // Booking.book, applied to the product's detail page, must land on the date screen. The
        // instanceof check pins that the convoy trip goes through date selection first.
        Activity select = Booking.book(Booking.openProduct("川西环线8日车队游"));
        assertTrue(select instanceof SelectDateActivity);
        Booking.pickDay(select, Booking.day());
        // The total label holds other text until the price reply arrives, so the wait is only for
        // the "总价" prefix. The exact figures are compared after that.
        AppHost.runUntil(() -> Booking.text(select, R.id.total_price_tv).startsWith("总价"), 10000);
        assertEquals("4580", Booking.text(select, R.id.adult_price_tv));
        // 2 adults, 3 free seats of the 5-seat car
        assertEquals("总价 ¥13960", Booking.text(select, R.id.total_price_tv));

        // The adult_cnv counter holds its own add_iv child. One more adult raises the total from
        // 13960 to 18140, and the wait is for that exact text because the change comes back
        // asynchronously.
        select.findViewById(R.id.adult_cnv).findViewById(R.id.add_iv).performClick();
        AppHost.runUntil(() -> Booking.text(select, R.id.total_price_tv).equals("总价 ¥18140"), 10000);

        // The price notes screen shows the team wording from the app's strings, and for this trip
        // the room_miss row is visible.
        Booking.tap(select, "价格说明 >");
        Activity notes = AppHost.follow(select);
        assertEquals(select.getString(R.string.price_team_text), Booking.text(notes, R.id.price_content));
        assertEquals(View.VISIBLE, notes.findViewById(R.id.room_miss_ll).getVisibility());

        // The next step carries the chosen day and party to the order form. The amount due there
        // must equal the 18140 from the date screen, and the cost breakdown reached from the form
        // shows the same figure.
        select.findViewById(R.id.next_step_btn).performClick();
        Activity fill = AppHost.follow(select);
        assertTrue(fill instanceof OrderFillActivity);
        AppHost.runUntil(() -> Booking.text(fill, R.id.total_amount_tv).equals("实付 ¥18140"), 10000);
        fill.findViewById(R.id.cost_detail_tv).performClick();
        Activity cost = AppHost.follow(fill);
        assertTrue(cost instanceof CostDetailTeamActivity);
        assertEquals("总价：¥18140", Booking.text(cost, R.id.origin_amount_textview));
    }

    @Test
    public void groupTripOpenedOnADayOfItsDetailsIsPricedForTheParty() {
        Activity detail = Booking.openProduct("川西环线8日车队游");
        RecyclerView days = detail.findViewById(R.id.package_info_money_recycler);
        // The day strip is filled only by a reply, so the test waits until its adapter exists and
        // has rows before scrolling.
        AppHost.runUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() > 0, 10000);
        // the strip's seven days run from the first priced day to the first batch's start
        days.scrollToPosition(6);
        // Scrolling first and then drawing a frame binds the holder at position 6.
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // click would fail without these two steps.
        AppHost.firstFrame(detail);
        days.findViewHolderForAdapterPosition(6).itemView.performClick();
        Activity select = AppHost.follow(detail);
        assertTrue(select instanceof SelectDateActivity);
        // priced for 2 adults and the 3 free seats of the 5-seat car, not the opening defaults
        AppHost.runUntil(() -> Booking.text(select, R.id.total_price_tv).startsWith("总价"), 10000);
        assertEquals("总价 ¥13960", Booking.text(select, R.id.total_price_tv));
    }

    @Test
    public void selfDrivePackageIsRepricedAfterEachChange() {
        // Booking.packageFor yields the self-drive confirm page for the named trip; its total
        // arrives by reply.
        Activity confirm = Booking.packageFor("海南环岛7日自驾游");
        // one 5-seat car for 7 days, one room a night, two tickets a day
        AppHost.runUntil(() -> Booking.text(confirm, R.id.origin_amount_tv).equals("总价 ¥4880"), 10000);

        confirm.findViewById(R.id.car_change_ll).performClick();
        Activity cars = AppHost.follow(confirm);
        RecyclerView list = cars.findViewById(R.id.change_car_recycler);
        // The car list comes from a reply; three cars are expected, and the third (position 2) is
        // the one chosen.
        AppHost.runUntil(() -> list.getAdapter().getItemCount() == 3, 10000);
        AppHost.firstFrame(cars);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Selecting the row redraws the list, so a second frame is drawn and the holder is looked
        // up again before its cost_detail_ll is tapped.
        AppHost.firstFrame(cars);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cost_detail_ll).performClick();
        Activity carCost = AppHost.follow(cars);
        // The cost screen opened from the car row shows that car's deposit.
        assertEquals("5000", Booking.text(carCost, R.id.car_deposit_tv));
        Booking.tap(cars, "确定");
        // 确定 sets the car screen's result. Robolectric delivers no activity result by itself, so
        // returnResult hands it to the confirm page, which then reprices.
        Booking.returnResult(confirm, cars);
        // the GL8, returned in Sanya: 520 a day and the cross-city fee
        AppHost.runUntil(() -> Booking.text(confirm, R.id.origin_amount_tv).equals("总价 ¥7760"), 10000);
        assertEquals("¥500", Booking.text(confirm, R.id.different_return_city_money));
        // The info link beside the cross-city fee opens a price note with that fee's title and
        // wording.
        confirm.findViewById(R.id.different_return_city_info).performClick();
        Activity fee = AppHost.follow(confirm);
        assertEquals("异地还车费", Booking.text(fee, R.id.price_title));
        assertEquals("在取车城市以外的门店还车，需另付异地还车服务费，每车500元。", Booking.text(fee, R.id.price_content));

        Booking.tap(confirm, "更换酒店");
        Activity hotels = AppHost.follow(confirm);
        RecyclerView choices = hotels.findViewById(R.id.change_hotel_recycler);
        // The hotel list's adapter may still be null on the first checks, hence the null guard
        // before counting its three choices.
        AppHost.runUntil(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 3, 10000);
        AppHost.firstFrame(hotels);
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity hotel = AppHost.follow(hotels);
        AppHost.runUntil(() -> "海口观海酒店".equals(Booking.text(hotel, R.id.hotel_name)), 10000);
        Booking.tap(hotel, "确定");
        // Unlike the car swap, nothing is returned by hand here. The detail page's 确定 ends the
        // hotel list, and the test waits for that before expecting the new total.
        AppHost.runUntil(hotels::isFinishing, 5000);
        // the sea-view room for the first night instead of the 320 one
        AppHost.runUntil(() -> Booking.text(confirm, R.id.origin_amount_tv).equals("总价 ¥8000"), 10000);

        Booking.tap(confirm, "查看更多门票");
        Activity sights = AppHost.follow(confirm);
        // The sights page is ready once its decor view contains the volcano park's name.
        AppHost.runUntil(() -> Booking.find(sights.getWindow().getDecorView(), "火山口地质公园") != null, 10000);
        // Booking.all collects the ChangeNumView counters in the order the view tree holds them.
        // Index 2 is the third counter, the volcano park's adult ticket, and one tap raises the
        // total from 8000 to 8060.
        List<View> tickets = Booking.all(sights.findViewById(R.id.more_signts_view), ChangeNumView.class);
        tickets.get(2).findViewById(R.id.add_iv).performClick();
        // The title_text tap is what confirms the ticket choice; returnResult then passes it back.
        sights.findViewById(R.id.title_text).performClick();
        Booking.returnResult(confirm, sights);
        // one more adult ticket, for the volcano park
        AppHost.runUntil(() -> Booking.text(confirm, R.id.origin_amount_tv).equals("总价 ¥8060"), 10000);
    }

    @Test
    public void hotelAndSightPagesShowTheirPlaceOnTheMap() {
        Activity confirm = Booking.packageFor("海南环岛7日自驾游");
        // The hotel row exists only after the package reply, so the test waits for its name before
        // tapping.
        AppHost.runUntil(() -> Booking.find(confirm.getWindow().getDecorView(), "海口山居酒店") != null, 10000);
        Booking.tapRow(confirm, "海口山居酒店", R.id.hotel_ll);
        Activity hotel = AppHost.follow(confirm);
        AppHost.runUntil(() -> "海口市中心路1号".equals(Booking.text(hotel, R.id.hotel_address)), 10000);
        hotel.findViewById(R.id.hotel_address_ll).performClick();
        assertMap(AppHost.follow(hotel), "酒店导航", "海口山居酒店", "海口市中心路1号", 20.1, 110.4);

        // The sight is reached through a row with the same hotel_ll id as the hotel, found by its
        // own name.
        Booking.tapRow(confirm, "海口风景区1", R.id.hotel_ll);
        Activity sight = AppHost.follow(confirm);
        AppHost.runUntil(() -> "海口景区路1号".equals(Booking.text(sight, R.id.sight_address)), 10000);
        sight.findViewById(R.id.sight_address_ll).performClick();
        assertMap(AppHost.follow(sight), "景区导航", "海口风景区1", "海口景区路1号", 20.2, 110.5);

        // one more adult ticket from the sight's page
        sight.findViewById(R.id.sight_detail_ticket_view).findViewById(R.id.add_iv).performClick();
        Booking.tap(sight, "确定");
        Booking.returnResult(confirm, sight);
        // Starting from 4880, this single extra ticket from the sight's page gives 4965.
        AppHost.runUntil(() -> Booking.text(confirm, R.id.origin_amount_tv).equals("总价 ¥4965"), 10000);
    }

    /** The map is centred on the place, with its card (no navigation from the package) above it. */
    private static void assertMap(Activity map, String title, String name, String address, double lat, double lng) {
        // Compares the map's camera target with the expected coordinates to within 1e-6 degrees,
        // and reads the first info window on the map as the place's card.
        assertTrue(map instanceof SiteMapActivity);
        assertEquals(title, Booking.text(map, R.id.title_name));
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        assertEquals(lat, baiduMap.getMapStatus().target.latitude, 1e-6);
        assertEquals(lng, baiduMap.getMapStatus().target.longitude, 1e-6);
        View card = baiduMap.getAllInfoWindows().get(0).getView();
        assertEquals(name, ((TextView) card.findViewById(R.id.site_name)).getText().toString());
        assertEquals(address, ((TextView) card.findViewById(R.id.site_address)).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.navigation).getVisibility());
    }
}
