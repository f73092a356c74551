/*
 * Fails fast with IllegalArgumentException when the context's theme has no value for the one
 * attribute listed in themeAttrs.
 */
package com.taobao.homeai.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 检查当前主题是否设置了所需的属性
 */
public class ThemeChecker {

    public static transient volatile IpChange $ipChange;
    private static final int[] themeAttrs = {2130968778};

    public static void ensureAppCompatTheme(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;)V", new Object[]{context});
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(themeAttrs);
        // Index 0 refers to the only entry of themeAttrs; the result is read into a local first so
        // the array can be recycled before any exception is thrown.
        boolean failed = !ta.hasValue(0);
        ta.recycle();
        if (failed) {
            throw new IllegalArgumentException("You need to use a Theme.AppCompat theme "
                    + "(or descendant) with the design library.");
        }
    }
}
