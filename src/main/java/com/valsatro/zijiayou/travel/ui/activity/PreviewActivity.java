/*
 * Shows a full-screen pager over the images that start stores in static fields, and lets the user
 * mark or unmark the image on screen. The number of images allowed, single mode and the first page
 * come in as intent extras. initData takes the lists, initViews finds the views, initPresenter
 * fills the pager and labels the first page, and initListeners wires the buttons and page changes.
 * Selection changes go straight into the list the caller passed in, so the caller reads its own
 * list after the result; the result itself only carries whether 确定 was pressed.
 */
package com.valsatro.zijiayou.travel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.valsatro.zijiayou.R;
import com.valsatro.zijiayou.travel.adapter.CommentShowBigImageAdapter;
import com.valsatro.zijiayou.travel.widget.MyViewPager;
import com.ixvevik.sineo.library.base.BaseActivity;
import com.ixvevik.sineo.library.entry.Image;

import java.util.ArrayList;

/**
 * 图片预览: pages through the images handed over by ImageSelectorActivity, lets the user
 * select or unselect the shown image (editing the caller's selection list in place) and returns
 * with request code 18 and "is_confirm" telling whether the user pressed 确定.
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Image is not Parcelable, so the lists are handed over through these fields; initData takes
     * them, again when the screen is recreated, and finish clears the fields.
     */
    private static ArrayList<Image> pendingImages;
    private static ArrayList<Image> pendingSelectedImages;

    private ArrayList<Image> images;
    /**
     * Usually the caller's own list object, not a copy, so every add, remove or clear here is seen
     * by the caller.
     */
    private ArrayList<Image> selectedImages;
    private boolean singleSelect;
    /**
     * Defaults to 0 when the extra is missing, and then multi mode can add nothing, since size() <
     * 0 never holds.
     */
    private int maxSelectCount;
    private int startPosition;
    /**
     * Set only by the confirm button; back and any other finish leave it false.
     */
    private boolean confirmed = false;

    private MyViewPager viewPager;
    private TextView indexView;
    private TextView selectView;
    private TextView confirmView;

    /**
     * selectedImages is the caller's own selection list; the preview changes it directly.
     */
    public static void start(Activity activity, ArrayList<Image> images, ArrayList<Image> selectedImages,
                             boolean isSingle, int maxSelectCount, int position) {
        // Both lists must be in place before the activity starts, because initData reads them
        // rather than the intent.
        pendingImages = images;
        pendingSelectedImages = selectedImages;
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("is_single", isSingle);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 0);
        singleSelect = intent.getBooleanExtra("is_single", false);
        startPosition = intent.getIntExtra("position", 0);
        images = pendingImages != null ? pendingImages : new ArrayList<Image>();
        // When the static field is already null, for example after finish cleared it, the fallback
        // list is private, so selections made here do not reach the caller.
        selectedImages = pendingSelectedImages != null ? pendingSelectedImages : new ArrayList<Image>();
    }

    @Override
    protected void initViews() {
        viewPager = (MyViewPager) findViewById(R.id.preview_pager);
        indexView = (TextView) findViewById(R.id.preview_index);
        selectView = (TextView) findViewById(R.id.preview_select);
        confirmView = (TextView) findViewById(R.id.preview_confirm);
    }

    @Override
    protected void initPresenter() {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : images) {
            paths.add(image.getPath());
        }
        // Paths keep the order of images, so a pager index is also an index into images, which
        // toggleSelection and showPage rely on.
        viewPager.setAdapter(new CommentShowBigImageAdapter(this, paths));
        // An out-of-range position is ignored and the pager stays on its current item.
        if (startPosition >= 0 && startPosition < images.size()) {
            viewPager.setCurrentItem(startPosition);
        }
        // Labels the first shown page; later pages are labelled through onPageSelected.
        showPage(viewPager.getCurrentItem());
        updateConfirmText();
    }

    @Override
    protected void initListeners() {
        findViewById(R.id.preview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelection(viewPager.getCurrentItem());
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmed = true;
                finish();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Single mode replaces the selection; otherwise an unselected image is added only below the
     * limit.
     */
    private void toggleSelection(int position) {
        if (position < 0 || position >= images.size()) {
            return;
        }
        Image image = images.get(position);
        // ArrayList.contains and remove(Object) match by equals, not by position.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else if (singleSelect) {
            selectedImages.clear();
            selectedImages.add(image);
        } else if (selectedImages.size() < maxSelectCount) {
            selectedImages.add(image);
        } else {
            showToast("最多只能选择" + maxSelectCount + "张图片");
        }
        // The page has not changed, so its label must be refreshed here to show the new state.
        showPage(position);
        updateConfirmText();
    }

    private void showPage(int position) {
        // The label is 1-based: position 2 of 5 images shows "3/5".
        indexView.setText((position + 1) + "/" + images.size());
        // The size check keeps an empty list from throwing; the label then reads "选择".
        boolean selected = position < images.size() && selectedImages.contains(images.get(position));
        selectView.setText(selected ? "已选择" : "选择");
    }

    private void updateConfirmText() {
        // With 2 selected and a limit of 9, this reads 确定(2/9).
        confirmView.setText("确定(" + selectedImages.size() + "/" + maxSelectCount + ")");
    }

    /**
     * Every way out reports whether 确定 was pressed; the selection itself is already in the
     * caller's list.
     */
    @Override
    public void finish() {
        Intent data = new Intent();
        data.putExtra("is_confirm", confirmed);
        // RESULT_OK is sent on every exit, so the caller must read is_confirm to tell a
        // confirmation apart from a plain back.
        setResult(RESULT_OK, data);
        // The result is set before the hand-off fields are cleared, and clearing them keeps the
        // static fields from holding the lists after this screen closes.
        pendingImages = null;
        pendingSelectedImages = null;
        super.finish();
    }
}
