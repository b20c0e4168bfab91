package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.PackageListActivity;
import com.valsatro.zijiayou.travel.ui.activity.ProductDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finding a package: the list by channel, its pages, and opening a product. */
@RunWith(RobolectricTestRunner.class)
public class PackageListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /** Opens the product list from the home feed's "查看更多路线". */
    static Activity openList() {
        Activity main = AppHost.openMain();
        RecyclerView feed = main.findViewById(R.id.travel_main_recycler);
        AppHost.runUntil(() -> {
            feed.scrollToPosition(count(feed) - 1);
            return find(feed, "查看更多路线 >") != null;
        }, 10000);
        find(feed, "查看更多路线 >").performClick();
        Activity list = AppHost.follow(main);
        assertTrue(list instanceof PackageListActivity);
        return list;
    }

    /** The shown view (under root) whose text is the given one. */
    static View find(View root, String text) {
        AppHost.firstFrame((Activity) root.getContext());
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
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX()) {
                return page.findViewById(R.id.travel_package_list_recycler);
            }
        }
        throw new AssertionError("no page shown");
    }

    static int count(RecyclerView recycler) {
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** Scrolls the list to its end and pushes it up past the footer, as a finger does. */
    static void pushUp(RecyclerView recycler) {
        recycler.scrollToPosition(count(recycler) - 1);
        AppHost.firstFrame((Activity) recycler.getContext());
        View layout = (View) recycler.getParent();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 1000, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 600, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 600, 0));
    }

    @Test
    public void listLoadsPagesToTheLastAndOpensAProduct() {
        Activity list = openList();
        RecyclerView all = shownList(list);
        AppHost.runUntil(() -> count(all) == 20, 10000);

        pushUp(all);
        AppHost.runUntil(() -> count(all) == 24, 10000);
        pushUp(all);
        AppHost.runUntil(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(24, count(all));

        all.scrollToPosition(0);
        all.findContainingItemView(find(all, "海南环岛7日自驾游")).performClick();
        Activity detail = AppHost.follow(list);
        assertTrue(detail instanceof ProductDetailActivity);
        assertEquals("1001", detail.getIntent().getStringExtra("PACKAGE_INFO_PRODUCT_ID"));
    }
}
