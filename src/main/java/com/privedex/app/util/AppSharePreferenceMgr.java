/*
 * Stores and reads single values in a private SharedPreferences file named app_share_data, picking
 * the typed editor call or getter from the runtime class of the value. put writes with apply, so a
 * get right afterwards sees the new value in memory even though the disk write may still be
 * pending. get must be given a default of the same type that put stored, because SharedPreferences
 * throws ClassCastException when a typed getter meets a value stored as another type.
 */
package com.privedex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用级 SharedPreferences（与登录会话分开保存，退出登录不清除），值的类型由默认值 / 存入值的类型决定
 */
public final class AppSharePreferenceMgr {

    private static final String FILE_NAME = "app_share_data";

    private AppSharePreferenceMgr() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，支持 String、Integer、Boolean、Float、Long，其他类型按 toString() 保存
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // A null value deletes the key, so a later get returns the caller's default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Other types, such as Double or a custom object, are saved as their toString text, so
            // they can only come back as a String through the fallback branch of get.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值的类型相同
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getPreferences(context);
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reached for a null or unsupported default: it returns the stored string if the key
        // exists and the default otherwise. A key stored as a non-String type would throw here.
        return sp.contains(key) ? sp.getString(key, null) : defaultValue;
    }
}
