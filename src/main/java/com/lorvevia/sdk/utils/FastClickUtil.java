/*
 * Debounces clicks through static state shared by all callers. A click is fast only if its type
 * matches the last accepted click and it comes within minInterval ms. Fast clicks are not
 * recorded, so with 1500 ms, clicks at 0, 1000 and 1600 return false, true, false.
 */
package com.lorvevia.sdk.utils;

public class FastClickUtil {

    private static long minInterval = 1500; // 1500ms
    private static int lastClickType = -1;
    private static long lastClickTime;

    public static boolean isFastClick() {
        return checkFastClick(-1, minInterval);
    }

    public static boolean checkFastClick(int clickType, long minInterval) {
        long now = System.currentTimeMillis();
        long lastTime = lastClickTime;
        int lastType = lastClickType;

        if (lastType == clickType && lastTime > 0 && (now - lastTime) < minInterval) {
            return true;
        } else {
            lastClickTime = now;
            lastClickType = clickType;
            return false;
        }
    }

}
