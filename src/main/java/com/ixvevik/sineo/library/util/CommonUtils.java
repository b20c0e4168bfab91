/*
 * Static helpers that are unrelated except for one piece of shared state. isFastClick keeps a
 * single timestamp for the whole process, so a tap on one screen can swallow a tap on another
 * within the interval.
 */
package com.ixvevik.sineo.library.util;

import com.google.gson.Gson;
import com.ixvevik.sineo.library.bean.ApiResult;

import java.util.List;

/**
 * 通用小工具：列表判空、防重复点击、解析上传接口的返回。
 */
public class CommonUtils {

    /**
     * BaseActivity asks this on every ACTION_DOWN of the screen, so it is kept short: a second
     * touch within this many ms of the last accepted one is swallowed.
     */
    private static final long MIN_CLICK_INTERVAL = 300;
    /**
     * 0 means no click has been accepted yet.
     */
    private static long lastClickTime;

    /**
     * True for null and for an empty list.
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True if the previous accepted click was less than MIN_CLICK_INTERVAL ms ago. A fast click
     * does not move the timer, so steady tapping is let through again once the interval has
     * passed since the last accepted one.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // With the last accepted click at 1000 ms, a click at 1200 is fast and one at 1300 is
        // accepted. A negative difference, from the clock moving back, counts as accepted and
        // resets the timer.
        if (lastClickTime > 0 && now - lastClickTime >= 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Parses the raw reply of the file upload (user/file/upload): {code, msg, file1}. Returns null
     * for an empty or malformed body.
     */
    public static ApiResult parseApiResult(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            // Any parse error, including a body that is not JSON, is logged and gives null.
            return new Gson().fromJson(json, ApiResult.class);
        } catch (Exception e) {
            LogUtil.log("parseApiResult failed: " + e.toString());
            return null;
        }
    }
}
