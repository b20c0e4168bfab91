/*
 * Checks favourites from end to end with PackageListTest's helpers: products are marked from their
 * detail pages reached from the self-driving list, then the favourites screen is opened from the
 * mine menu's "收藏" row. The first test covers paging, edit mode, select-all, deleting and opening
 * a kept product; the second unmarks one on its page and checks that the list empties once the
 * detail's result is returned.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.MyFavoritesActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** My favourites: kept from the product pages, listed by pages, edited and deleted, opened. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * The eleven products that get marked; the loop marks them in this order, so NAMES[10] is the
     * newest, and eleven is one more than the ten favourites a page shows.
     */
    private static final String[] NAMES = {"海南环岛7日自驾游", "川西环线8日车队游", "京郊古北水镇2日游", "三亚湾3日悠享自驾",
            "九寨黄龙5日自驾", "大理洱海6日车队游", "丽江玉龙雪山4日游", "拉萨纳木错9日车队游", "海口骑楼老街2日游",
            "稻城亚丁10日自驾", "西双版纳5日亲子游"};

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @Test
    public void favouritesPageEditSelectAllDeleteAndOpen() {
        AppHost.logIn("13800000603");
        Activity list = PackageListTest.openList(R.id.item_main_self_driving);
        ((TabLayout) list.findViewById(R.id.tab_package_list)).getTabAt(0).select();
        // The test waits for a full page of 20 rows before it looks the names up in the list.
        AppHost.runUntil(() -> PackageListTest.count(PackageListTest.shownList(list)) == 20, 10000);
        for (String name : NAMES) {
            PackageListTest.row(PackageListTest.shownList(list), name).performClick();
            Activity detail = AppHost.follow(list);
            CheckBox heart = detail.findViewById(R.id.package_info_collection);
            TextView title = detail.findViewById(R.id.package_info_product_name);
            AppHost.runUntil(() -> name.contentEquals(title.getText()), 10000);
            detail.findViewById(R.id.package_info_collection_layout).performClick();
            // The heart is ticked only after the reply, so each product is confirmed as marked
            // before its page is closed.
            AppHost.runUntil(heart::isChecked, 10000);
            // Finishing the detail returns the list to the top for the next name.
            detail.finish();
        }

        PackageListTest.dropStarts();
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        PackageListTest.row(main.findViewById(R.id.mine_menu_recycler), "收藏").performClick();
        Activity favourites = AppHost.follow(main);
        assertTrue(favourites instanceof MyFavoritesActivity);
        RecyclerView rows = favourites.findViewById(R.id.recycler_favorites);
        // The first page holds 10; pushing up loads the eleventh, and a second push finds no more
        // and shows a toast.
        AppHost.runUntil(() -> PackageListTest.count(rows) == 10, 10000);
        PackageListTest.pushUp(rows);
        AppHost.runUntil(() -> PackageListTest.count(rows) == 11, 10000);
        PackageListTest.pushUp(rows);
        AppHost.runUntil(() -> "没有更多收藏了~".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // Edit, select all, leave out the newest, delete: only the newest stays.
        favourites.findViewById(R.id.title_text).performClick();
        PackageListTest.find(favourites.getWindow().getDecorView(), "全选").performClick();
        // After select-all, tapping the newest row unselects it, so the delete removes the other
        // ten.
        PackageListTest.row(rows, NAMES[10]).performClick();
        PackageListTest.find(favourites.getWindow().getDecorView(), "删除").performClick();
        AppHost.runUntil(() -> PackageListTest.count(rows) == 1, 10000);
        assertTrue(PackageListTest.find(rows, NAMES[10]) != null);

        PackageListTest.row(rows, NAMES[10]).performClick();
        Activity detail = AppHost.follow(favourites);
        assertTrue(detail instanceof ProductDetailActivity);
        // The product page is opened with the product's id as an intent extra.
        assertEquals("1011", detail.getIntent().getStringExtra("PACKAGE_INFO_PRODUCT_ID"));
    }

    @Test
    public void aFavouriteUnmarkedOnItsPageLeavesTheListOnReturn() {
        AppHost.logIn("13800000604");
        Activity list = PackageListTest.openList(R.id.item_main_self_driving);
        AppHost.runUntil(() -> PackageListTest.row(PackageListTest.shownList(list), NAMES[0]) != null, 10000);
        PackageListTest.row(PackageListTest.shownList(list), NAMES[0]).performClick();
        Activity product = AppHost.follow(list);
        CheckBox mark = product.findViewById(R.id.package_info_collection);
        AppHost.runUntil(() -> NAMES[0].contentEquals(Booking.text(product, R.id.package_info_product_name)), 10000);
        product.findViewById(R.id.package_info_collection_layout).performClick();
        // Only one product is marked in this test, so the favourites list holds exactly one row.
        AppHost.runUntil(mark::isChecked, 10000);

        PackageListTest.dropStarts();
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        PackageListTest.row(main.findViewById(R.id.mine_menu_recycler), "收藏").performClick();
        Activity favourites = AppHost.follow(main);
        RecyclerView rows = favourites.findViewById(R.id.recycler_favorites);
        AppHost.runUntil(() -> PackageListTest.count(rows) == 1, 10000);

        PackageListTest.row(rows, NAMES[0]).performClick();
        Activity detail = AppHost.follow(favourites);
        CheckBox heart = detail.findViewById(R.id.package_info_collection);
        AppHost.runUntil(heart::isChecked, 10000);
        detail.findViewById(R.id.package_info_collection_layout).performClick();
        AppHost.runUntil(() -> !heart.isChecked(), 10000);
        detail.finish();
        // Hands the finished detail's result back to the favourites screen, which reloads and
        // finds nothing, so the empty view shows.
        Booking.returnResult(favourites, detail);
        AppHost.runUntil(() -> PackageListTest.count(rows) == 0, 10000);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_data_view).getVisibility());
    }
}
