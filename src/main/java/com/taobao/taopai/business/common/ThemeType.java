/*
 * Maps theme names to style resource ids, falling back to a build-config default for unknown
 * names.
 */
package com.taobao.taopai.business.common;

import android.text.TextUtils;

import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.R;

/**
 * 主题类型及对应的样式Id
 */

public enum ThemeType {
    APP_DEFAULT("default", R.style.TB_ThemeLight),
    /**
     * Im Blue换肤
     */
    APP_BLUE_IM("im_blue", R.style.TB_ThemeLightIMBlue),


    APP_GOHI("goHi", R.style.TB_ThemeLightGoHiBlue),

    APP_QIANNIU("qianniu", R.style.TB_ThemeQianNiu),

    THEME_gf("theme_gf", R.style.TB_ThemeTueGating);

    public final String desc;
    public final int id;

    ThemeType(String desc, int id) {
        this.desc = desc;
        this.id = id;
    }

    /**
     * Matching is exact and case-sensitive on desc, in declaration order; e.g. "goHi" returns its
     * style, while "gohi" or null falls back to the default.
     */
    public static int getTheme(String themeName) {
        for (ThemeType type : ThemeType.values()) {
            if (TextUtils.equals(themeName, type.desc)) {
                return type.id;
            }
        }
        return BuildConfig.DEFAULT_THEME;
    }

}
