/*
 * Tests finding packages. Helpers open a channel's list from a home tile, take the RecyclerView of
 * the pager's current page, and scroll it until a row shows some text. find lays out the whole
 * window and searches it for a shown TextView with that text, and pushUp drags the list's parent
 * up to load the next page. The tests check paging to the end and the product id passed to the
 * detail screen. They also check that filter choices narrow every tab and that an empty tab offers
 * to filter again. A list opened in coupon mode shows only the products a coupon's conditions
 * allow.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.Conditions;

import com.valsatro.zijiayou.travel.ui.activity.FilterActivity;
import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Finding a package: the list by channel, its pages, and opening a product. */
@RunWith(RobolectricTestRunner.class)
public class PackageListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * Forgets the screens asked for so far (the login screen leaves its permission requests), so
     * that the next start followed is the app's own.
     */
    static void dropStarts() {
        // getNextStartedActivity removes each start from the application's queue, so the empty
        // loop runs until none are left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
    }

    /** Opens the product list from one of the home feed's tiles (自助游, 周边, 车队). */
    static Activity openList(int tileId) {
        dropStarts();
        Activity main = AppHost.openMain();
        // Tiles appear once the home feed loads, so each poll lays out a frame before looking.
        AppHost.runUntil(() -> AppHost.firstFrame(main).findViewById(tileId) != null, 10000);
        main.findViewById(tileId).performClick();
        Activity list = AppHost.follow(main);
        assertTrue(list instanceof PackageListActivity);
        return list;
    }

    /** Opens a product from its channel's list and waits for its details. */
    static Activity openProduct(int tileId, String name) {
        Activity list = openList(tileId);
        AppHost.runUntil(() -> row(shownList(list), name) != null, 10000);
        row(shownList(list), name).performClick();
        Activity detail = AppHost.follow(list);
        TextView title = detail.findViewById(R.id.package_info_product_name);
        // contentEquals compares with the CharSequence of the title directly, with no toString.
        AppHost.runUntil(() -> name.contentEquals(title.getText()), 10000);
        return detail;
    }

    /** The row of the list that shows the given text, scrolling the list to it. */
    static View row(RecyclerView recycler, String text) {
        // The count is read on every pass, so rows that load while scrolling are searched too.
        for (int i = 0; i < count(recycler); i++) {
            recycler.scrollToPosition(i);
            View found = find(recycler, text);
            if (found != null) {
                // The matched TextView is mapped up to the row's item view, which is what gets
                // tapped.
                return recycler.findContainingItemView(found);
            }
        }
        return null;
    }

    /** The shown view (under root) whose text is the given one. */
    static View find(View root, String text) {
        View window = root.getRootView();
        // Every call, each recursive one included, measures and lays out the whole window at 1080
        // by 1920, so isShown and child positions reflect the latest scroll.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // Text in views that are not shown is skipped.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list of the pager's current page. */
    static RecyclerView shownList(Activity list) {
        ViewPager pager = list.findViewById(R.id.viewpager_package_list);
        AppHost.firstFrame(list);
        // The page's fragment is taken from the adapter for the current index; its view must exist
        // already, hence the frame laid out above.
        Fragment page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
        return page.getView().findViewById(R.id.travel_package_list_recycler);
    }

    static int count(RecyclerView recycler) {
        // An adapter that is not set yet counts as 0, so waits can start polling before the first
        // load.
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end and pushes it up past the footer, as a finger does. */
    static void pushUp(RecyclerView recycler) {
        // Scrolling to the last row and laying out a frame put the list at its end before the
        // drag.
        recycler.scrollToPosition(count(recycler) - 1);
        AppHost.firstFrame((Activity) recycler.getContext());
        // The touches go to the list's parent, the layout that handles pulling up.
        View layout = (View) recycler.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 1500 and moves to 1000 and then 600 over 150 milliseconds, 900
        // pixels upwards, before lifting.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 600, 0));
    }

    @Test
    public void listLoadsPagesToTheLastAndOpensAProduct() {
        Activity list = openList(R.id.item_main_self_driving);
        ((TabLayout) list.findViewById(R.id.tab_package_list)).getTabAt(0).select();
        // Tab 0 of the self-drive channel shows twenty rows on its first page.
        AppHost.runUntil(() -> count(shownList(list)) == 20, 10000);
        RecyclerView all = shownList(list);
        AppHost.runUntil(() -> count(all) == 20, 10000);

        pushUp(all);
        // The second page brings the last four products, 24 in all.
        AppHost.runUntil(() -> count(all) == 24, 10000);
        pushUp(all);
        // A third push finds nothing more; the app shows this toast and the count stays at 24.
        AppHost.runUntil(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(24, count(all));

        row(all, "海南环岛7日自驾游").performClick();
        Activity detail = AppHost.follow(list);
        assertTrue(detail instanceof ProductDetailActivity);
        // The product id is passed as a string extra, not an int.
        assertEquals("1001", detail.getIntent().getStringExtra("PACKAGE_INFO_PRODUCT_ID"));
    }

    /** Taps the filter item (a band, a city or a theme) that shows the given text. */
    private static void choose(Activity filter, String text) {
        View item = find(filter.getWindow().getDecorView(), text);
        // The climb goes from the text view up to the CheckBox or to the item directly under a
        // RecyclerView, whichever comes first, and that view is tapped.
        while (!(item instanceof CheckBox) && !(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    @Test
    public void filterChoicesNarrowEveryTabAndAnEmptyTabOffersToFilterAgain() {
        Activity list = openList(R.id.item_main_self_driving);
        // The tab shown on opening holds ten rows before any filtering.
        AppHost.runUntil(() -> count(shownList(list)) == 10, 10000);
        list.findViewById(R.id.title_img_1st).performClick();
        Activity filter = AppHost.follow(list);
        assertTrue(filter instanceof FilterActivity);
        choose(filter, "1000-3000元");
        choose(filter, "4-7天");
        choose(filter, "成都");
        choose(filter, "自然景观");
        filter.findViewById(R.id.filter_btn_ok).performClick();
        // The filter's result is handed to the list by hand, with the filter's own intent standing
        // for the request.
        shadowOf(list).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // A price band, a length, a city and a theme together leave a single product on this tab.
        AppHost.runUntil(() -> count(shownList(list)) == 1, 10000);
        assertTrue(find(shownList(list), "九寨黄龙5日自驾") != null);
        TabLayout tabs = list.findViewById(R.id.tab_package_list);
        // Tab 3 has no product matching the same choices, so its no-data view shows.
        tabs.getTabAt(3).select();
        AppHost.firstFrame(list);
        // The no-data view is reached from two levels above the page's list.
        View noResult = ((View) shownList(list).getParent().getParent()).findViewById(R.id.package_list_no_data_view);
        AppHost.runUntil(noResult::isShown, 10000);
        // Tapping 重新筛选 on that view starts the filter again.
        find(noResult, "重新筛选").performClick();
        assertTrue(AppHost.follow(list) instanceof FilterActivity);
    }

    @Test
    public void couponModeListsOnlyWhatTheCouponAllows() {
        Conditions conditions = new Conditions();
        conditions.setChannel_codes(new ArrayList<>(Arrays.asList("MOTORCADE")));
        conditions.setProduct_ids(new ArrayList<>(Arrays.asList("1002", "1003", "1006")));
        // TYPE 10 with a Conditions extra opens the list in coupon mode; the conditions allow the
        // MOTORCADE channel and three product ids.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageListActivity.class)
                .putExtra("TYPE", 10).putExtra("TYPE_FROM_COUPON_PARAM", conditions);
        // The activity is built straight from the intent, without going through the home screen.
        Activity list = AppHost.firstFrame(Robolectric.buildActivity(PackageListActivity.class, intent).setup().get());
        assertEquals("特惠路线", ((TextView) list.findViewById(R.id.title_name)).getText().toString());
        // Of the three allowed product ids, only two products appear in the list.
        AppHost.runUntil(() -> count(shownList(list)) == 2, 10000);
        assertTrue(find(shownList(list), "川西环线8日车队游") != null);
        assertTrue(find(shownList(list), "大理洱海6日车队游") != null);
    }
}
