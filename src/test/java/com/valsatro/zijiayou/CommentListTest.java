/*
 * Covers the comment list reached from a product's detail page and the user's own comment list
 * reached from the Mine tab. The first test pages through twelve comments, ten to a page. It also
 * shows that a like first needs a login, whose result is handed back by hand, that a second like
 * is refused, and that a comment's photo opens full screen. Rows are found by their text through
 * the PackageListTest helpers, because reloads rebind the views.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.travel.ui.activity.CommentListActivity;
import com.valsatro.zijiayou.travel.ui.activity.CommentListBigImageActivity;
import com.valsatro.zijiayou.travel.ui.activity.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A product's comments, page by page, liking one, its photos; and the user's own comments. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    /**
     * The page heading carries the number of comments in brackets, as in "评论（12）".
     */
    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title_name)).getText().toString();
    }

    @Test
    public void commentsPageToTheEndAndALikeNeedsLogin() {
        Activity detail = PackageListTest.openProduct(R.id.item_main_self_driving, "海南环岛7日自驾游");
        detail.findViewById(R.id.all_comment_linear_layout).performClick();
        Activity comments = AppHost.follow(detail);
        assertTrue(comments instanceof CommentListActivity);
        RecyclerView list = comments.findViewById(R.id.comment_list_recycler);
        // The first page holds ten of the twelve comments; the heading already shows the full
        // count.
        AppHost.runUntil(() -> PackageListTest.count(list) == 10, 10000);
        assertEquals("评论（12）", title(comments));

        // A visitor's like leads to the login screen; back from it the page reloads for the user.
        PackageListTest.row(list, "路线安排很合理，酒店干净，车况也好，下次还会再来！").findViewById(R.id.item_comment_like_layout).performClick();
        // getNextStartedActivity takes the login intent off the queue, so follow is not used here.
        // AppHost.logIn supplies the login screen instead, and the captured intent is reused to
        // hand its result back.
        Intent loginIntent = shadowOf(comments).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = AppHost.logIn("13800000602");
        shadowOf(comments).receiveResult(loginIntent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The result makes the list reload for the logged-in user. The test waits for the ten rows
        // again and looks the comment up afresh, since older views may be stale.
        AppHost.awaitReplies();
        AppHost.runUntil(() -> PackageListTest.count(list) == 10, 10000);
        View first = PackageListTest.row(list, "路线安排很合理，酒店干净，车况也好，下次还会再来！");
        TextView likes = first.findViewById(R.id.item_comment_like_tv);
        // The like count is only compared as before and after, so no starting figure is assumed.
        String before = likes.getText().toString();
        first.findViewById(R.id.item_comment_like_layout).performClick();
        // The row is redrawn with the reply once its change animation ends.
        AppHost.awaitReplies();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!before.contentEquals(
                ((TextView) PackageListTest.row(list, "路线安排很合理，酒店干净，车况也好，下次还会再来！").findViewById(R.id.item_comment_like_tv)).getText()));
        // Liking the same comment again leaves the count alone and shows a toast instead.
        PackageListTest.row(list, "路线安排很合理，酒店干净，车况也好，下次还会再来！").findViewById(R.id.item_comment_like_layout).performClick();
        assertEquals("你已经赞过啦！", ShadowToast.getTextOfLatestToast());

        // Each pushUp asks for the next page. The first takes the list from 10 to 12 rows; the
        // second finds nothing more and shows the end-of-list toast.
        PackageListTest.pushUp(list);
        AppHost.runUntil(() -> PackageListTest.count(list) == 12, 10000);
        PackageListTest.pushUp(list);
        AppHost.runUntil(() -> "已经全部加载完毕".equals(ShadowToast.getTextOfLatestToast()), 10000);

        // The second comment has a photo, which opens full screen.
        View photos = PackageListTest.row(list, "风景太美了，领队很专业，全程很放心。").findViewById(R.id.item_comment_img);
        ((RecyclerView) photos).getChildAt(0).performClick();
        Activity viewer = AppHost.follow(comments);
        assertTrue(viewer instanceof CommentListBigImageActivity);
        // The viewer's counter reads position over total, and this comment has one photo.
        assertEquals("1/1", ((TextView) viewer.findViewById(R.id.vp_num)).getText().toString());
    }

    @Test
    public void myCommentsFromTheMineTabListOnlyTheUsersOwn() {
        AppHost.logIn("13900000001");
        // Between the login and the main screen, PackageListTest.dropStarts runs before anything
        // is followed.
        PackageListTest.dropStarts();
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        RecyclerView menu = main.findViewById(R.id.mine_menu_recycler);
        PackageListTest.row(menu, "评论").performClick();
        Activity mine = AppHost.follow(main);
        RecyclerView list = mine.findViewById(R.id.comment_list_recycler);
        AppHost.runUntil(() -> PackageListTest.count(list) == 4, 10000);
        assertEquals("我的评论（4）", title(mine));
        // The user's four comments include one with no likes, whose row shows the "还没人来点赞" text.
        assertTrue(PackageListTest.find(list, "还没人来点赞") != null);
    }
}
