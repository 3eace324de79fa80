/*
 * Converts dp and sp to pixels and reports the display width and height in pixels, all from the
 * context's current resource display metrics.
 */
package com.privedex.app.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * dp 转 px
     */
    public static int dipToPx(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel; for example,
        // 6 dp at density 2.75 is 16.5 + 0.5, which gives 17 px.
        return (int) (dip * density + 0.5f);
    }

    /**
     * sp 转 px
     */
    public static int spToPx(Context context, int sp) {
        // scaledDensity also includes the user's font-size setting, so sp sizes follow that
        // setting.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
