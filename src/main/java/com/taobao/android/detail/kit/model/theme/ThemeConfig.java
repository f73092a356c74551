/*
 * Holds a theme name as a public field that starts as "theme1".
 */
package com.taobao.android.detail.kit.model.theme;

public class ThemeConfig {
    public String theme = "theme1";
}
