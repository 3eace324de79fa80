/*
 * Reads the app's own versionName from the package manager and returns an empty string when the
 * package lookup fails or the manifest declares no version name.
 */
package com.privedex.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * 当前应用的版本名（versionName），取不到时为空字符串
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
