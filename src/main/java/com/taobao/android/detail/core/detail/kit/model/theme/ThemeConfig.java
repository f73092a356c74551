/*
 * Holds a theme name, which defaults to "theme1".
 */
package com.taobao.android.detail.core.detail.kit.model.theme;

public class ThemeConfig {
    public String themeName = "theme1";
}
