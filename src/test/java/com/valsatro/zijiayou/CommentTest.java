/*
 * Drives the app through commenting on a completed order under Robolectric, reaching the comment
 * screen through the order helpers of MyOrdersTest. The first test seeds two JPEGs in the device's
 * media store, picks them in the image picker and confirms them in the preview. It then publishes
 * the comment and checks it in the Mine tab's comment list. The second test reaches the same
 * screen from the order detail page and checks the text-length and star rules. Results between
 * activities are handed on by hand with receiveResult, in the order the screens stack.
 */
package com.valsatro.zijiayou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.Comment;
import com.ixvevik.sineo.library.widget.TitleLeftTextView;
import com.telvalin.easyrecyclerview.adapter.EasyRecyclerViewAdapter;
import com.valsatro.zijiayou.travel.ui.activity.CommentEditActivity;
import com.valsatro.zijiayou.travel.ui.activity.CommentListActivity;
import com.valsatro.zijiayou.travel.ui.activity.CommentSuccessActivity;
import com.valsatro.zijiayou.travel.ui.activity.ImageSelectorActivity;
import com.valsatro.zijiayou.travel.ui.activity.MyOrdersActivity;
import com.valsatro.zijiayou.travel.ui.activity.OrderDetailActivity;
import com.valsatro.zijiayou.travel.ui.activity.PreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/** Writing a comment on a finished order: stars, text, photos from the device, then the success page. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the server that AppHost starts, since orders, comments and uploads all
        // come from it.
        AppHost.startServer();
    }

    /** The comment screen as the order row's "评论" opens it. */
    private static Activity openCommentEdit(String phone) {
        // A single row is expected, and its 评论 action exists only on a completed order (see
        // eachStatusOffersItsActions), so this phone's one order must be completed.
        Activity orders = MyOrdersTest.openOrders(phone, 1);
        MyOrdersTest.tapAction(orders, 0, "评论");
        Activity edit = AppHost.follow(orders);
        assertTrue(edit instanceof CommentEditActivity);
        return edit;
    }

    /** Two photos in the device's camera folder, as the media store lists them. */
    private static void photosOnTheDevice() throws Exception {
        // Storage is marked mounted and the write permission granted before the photos are
        // written, so the device looks as if it has a readable camera folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
        // Exactly two photos, which the picker grid's wait for two items and the "2/9" counter
        // depend on.
        for (int i = 0; i < 2; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            photo.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
            Uri uri = media.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            // Inserting only creates a row; reading back its DATA column gives the file path the
            // store assigned, where the actual image is then written.
            try (Cursor row = media.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                // The camera folder may not exist yet, so it is created before writing.
                file.getParentFile().mkdirs();
                // A 64×48 image with all-zero pixels is enough to give a decodable, non-empty JPEG
                // file.
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
            }
        }
    }

    @Test
    public void commentWithPhotosShowsInMyCommentsAndLeavesTheOrder() throws Exception {
        // The photos must be in the store before the picker opens and queries it.
        photosOnTheDevice();
        Activity edit = openCommentEdit("13800000814");
        RecyclerView images = edit.findViewById(R.id.comment_edit_img_content);
        // Without a laid-out frame the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null.
        AppHost.firstFrame(edit);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_comment_edit_add_img_layout).performClick();
        Activity picker = AppHost.follow(edit);
        assertTrue(picker instanceof ImageSelectorActivity);
        RecyclerView grid = picker.findViewById(R.id.rv_image);
        // The picker fills its grid asynchronously, so the taps wait until both photos are listed.
        AppHost.runUntil(() -> grid.getAdapter().getItemCount() == 2, 10000);
        AppHost.firstFrame(picker);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).performClick();
        // Two selections turn the confirm label into "2/9".
        assertEquals("2/9", ((TextView) picker.findViewById(R.id.tv_confirm)).getText().toString());

        // The preview pages through the chosen photos; its 确定 confirms the choice.
        picker.findViewById(R.id.tv_confirm).performClick();
        Activity preview = AppHost.follow(picker);
        assertTrue(preview instanceof PreviewActivity);
        // The preview starts on the first of the two chosen photos.
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.preview_index)).getText().toString());
        // Turned sideways, the preview is made anew from its intent and still shows the photos.
        preview = Robolectric.buildActivity(PreviewActivity.class, preview.getIntent()).setup().get();
        assertEquals("1/2", ((TextView) preview.findViewById(R.id.preview_index)).getText().toString());
        preview.findViewById(R.id.preview_confirm).performClick();
        // Robolectric does not deliver activity results by itself, so the preview's result is
        // passed to the picker, and below the picker's to the comment screen.
        shadowOf(picker).receiveResult(preview.getIntent(), shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(picker.isFinishing());
        shadowOf(edit).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three cells now, one more than the two photos chosen.
        assertEquals(3, images.getAdapter().getItemCount());

        ((RatingBar) edit.findViewById(R.id.comment_edit_rating)).setRating(4);
        ((EditText) edit.findViewById(R.id.comment_edit_txt_content)).setText("风景很美，车况也好，值得推荐！");
        // The title's text view serves as the publish button.
        edit.findViewById(R.id.title_text).performClick();
        // Publishing waits for the server before starting the success page; the longer limit
        // allows for the photo upload.
        AppHost.runUntil(() -> shadowOf(edit).peekNextStartedActivity() != null, 20000);
        Activity thanks = AppHost.follow(edit);
        assertTrue(thanks instanceof CommentSuccessActivity);
        // The success page returns to where the comment was started, here the orders list.
        thanks.findViewById(R.id.title_text).performClick();
        Activity orders = AppHost.follow(thanks);
        assertTrue(orders instanceof MyOrdersActivity);
        RecyclerView orderList = orders.findViewById(R.id.order_list_recycler);
        AppHost.runUntil(() -> orderList.getAdapter() != null && orderList.getAdapter().getItemCount() > 0, 10000);
        // The row's status stays and its action list is now empty, so 评论 is no longer offered.
        AppHost.runUntil(() -> MyOrdersTest.actions(orders, 0).equals("已完成: "), 10000);

        // The comment is the first of my comments (Mine tab, "评论"), its photos kept by the store.
        Activity main = AppHost.openMain();
        main.findViewById(R.id.travel_main_navigation_mine).performClick();
        AppHost.firstFrame(main);
        ((RecyclerView) main.findViewById(R.id.mine_menu_recycler)).findViewHolderForAdapterPosition(3).itemView.performClick();
        Activity mine = AppHost.follow(main);
        assertTrue(mine instanceof CommentListActivity);
        RecyclerView list = mine.findViewById(R.id.comment_list_recycler);
        AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000);
        // The newest comment is expected at position 0 of the list's adapter.
        Comment comment = (Comment) ((EasyRecyclerViewAdapter) list.getAdapter()).getItem(0);
        assertEquals("风景很美，车况也好，值得推荐！", comment.getText());
        assertEquals(4, comment.getStar());
        assertEquals(2, comment.getImages().size());
        // The second image URL is fetched to show the store kept the uploaded file's bytes, not
        // just its address.
        try (InputStream photo = new URL(comment.getImages().get(1)).openStream()) {
            assertTrue(photo.readAllBytes().length > 0);
        }
    }

    @Test
    public void commentTextIsNoneOrTenToTwoHundredCharactersWithAtLeastOneStar() {
        // This time from the order's detail page, to which the success page leads back.
        Activity orders = MyOrdersTest.openOrders("13800000816", 1);
        MyOrdersTest.row(orders, 0).performClick();
        Activity detail = AppHost.follow(orders);
        // On the detail page the actions sit in the same layout id as in a list row; the one
        // button is the comment action.
        ViewGroup actions = detail.findViewById(R.id.item_travel_package_mark_layout);
        AppHost.runUntil(() -> actions.getChildCount() == 1, 10000);
        actions.getChildAt(0).performClick();
        Activity edit = AppHost.follow(detail);
        assertTrue(edit instanceof CommentEditActivity);

        EditText text = edit.findViewById(R.id.comment_edit_txt_content);
        TextView left = edit.findViewById(R.id.comment_edit_txt_content_length);
        text.setText("风景很美");
        edit.findViewById(R.id.title_text).performClick();
        // Four characters fall below the ten-character minimum, so publishing is refused with a
        // toast.
        assertEquals("少于10个字不能发布哦", ShadowToast.getTextOfLatestToast());
        // A 201-character string of 好 is built by replacing the NUL chars of a fresh array; the
        // field keeps only 200.
        text.setText(new String(new char[201]).replace('\0', '好'));
        assertEquals(200, text.length());
        // At the 200-character cap the remaining-count label reads zero.
        assertEquals("还可以输入0个字", left.getText().toString());

        // No text at all is fine; stars go no lower than one.
        text.setText("");
        ((RatingBar) edit.findViewById(R.id.comment_edit_rating)).setRating(0);
        assertEquals("1.0", ((TextView) edit.findViewById(R.id.comment_edit_rating_num)).getText().toString());
        edit.findViewById(R.id.title_text).performClick();
        AppHost.runUntil(() -> shadowOf(edit).peekNextStartedActivity() != null, 10000);
        Activity thanks = AppHost.follow(edit);
        assertTrue(thanks instanceof CommentSuccessActivity);
        thanks.findViewById(R.id.title_text).performClick();
        Activity after = AppHost.follow(thanks);
        // Started from the detail page, the success page leads back to it.
        assertTrue(after instanceof OrderDetailActivity);
        AppHost.runUntil(() -> "已完成".equals(((TitleLeftTextView) after.findViewById(R.id.order_status_titlelefttextview)).getContentText()), 10000);
        // Once commented, the detail page hides its action area.
        assertEquals(View.GONE, after.findViewById(R.id.travel_package_mark_relativelayout).getVisibility());
    }
}
