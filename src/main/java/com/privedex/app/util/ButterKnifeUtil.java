/*
 * Passes straight to ButterKnife.bind to bind views under source onto any target; the returned
 * Unbinder releases them.
 */
package com.privedex.app.util;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * ButterKnife 绑定任意对象（如 PopupWindow）的视图
 */
public final class ButterKnifeUtil {

    private ButterKnifeUtil() {
    }

    public static Unbinder bind(Object target, View source) {
        return ButterKnife.bind(target, source);
    }
}
