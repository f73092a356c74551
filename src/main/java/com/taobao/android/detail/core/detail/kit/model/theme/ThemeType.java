package com.taobao.android.detail.core.detail.kit.model.theme;

import com.taobao.tphome.R;

/**
 * The detail page's themes: each name (as ThemeConfig gives it) with its string array of three colors.
 */
public enum ThemeType {
    THEME1("theme1", R.array.detail_theme1_colors);

    public final String name;
    public final int resId;

    ThemeType(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }
}
