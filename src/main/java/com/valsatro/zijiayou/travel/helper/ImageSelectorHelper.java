/*
 * Static shortcut that passes the image picker's request code, camera toggle, selection limit and
 * preselected image list straight to ImageSelectorActivity.start.
 */
package com.valsatro.zijiayou.travel.helper;

import android.app.Activity;

import com.valsatro.zijiayou.travel.ui.activity.ImageSelectorActivity;

import java.util.ArrayList;

public class ImageSelectorHelper {
    public static void startImageSelector(Activity act, int requestCode, boolean isShowCamera, int selectLimit, ArrayList<String> images) {
        ImageSelectorActivity.start(act, requestCode, isShowCamera, selectLimit, images);
    }
}
