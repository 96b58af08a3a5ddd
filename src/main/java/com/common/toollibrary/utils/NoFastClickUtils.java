/*
 * Debounces clicks by comparing the current wall-clock time with the time of the previous check.
 * Both methods read and overwrite the same lastClickTime, so a call to one also resets the window
 * for the other.
 */
package com.common.toollibrary.utils;

public class NoFastClickUtils {

    private static int spaceTime = 500;
    private static int spaceTime2 = 2000;
    private static long lastClickTime;
    /**
     * 两次点击间隔是否不大于500ms
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime <= spaceTime) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        // This is updated even on a fast click, so tapping steadily every 400 ms keeps returning
        // true.
        lastClickTime = currentTime;
        return isFastClick;
    }
    /**
     * 两次点击间隔是否不大于2000ms
     */
    public static boolean isFastClick2() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick;
        if (currentTime - lastClickTime <= spaceTime2) {
            isFastClick = true;
        } else {
            isFastClick = false;
        }
        lastClickTime = currentTime;
        return isFastClick;
    }

}
