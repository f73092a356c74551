// Stand-in for the trade theme kit (com.taobao.android.tbtheme.kit): holds a page's theme, whose
// gradient colour (a "start|end" pair) the page's main button takes.
package com.taobao.android.tbtheme.kit;

import java.util.List;
import java.util.Map;

import app.support.ConfigSource;

public class ThemeManager {

    private ConfigSource theme;

    public void setTheme(ConfigSource theme) {
        this.theme = theme;
    }

    /** The start colour of the theme's "gradientThemeColor", or null without one. */
    public String getThemeColor() {
        Map<String, List<String>> config = theme == null ? null : theme.getGradientThemeConfig();
        List<String> colors = config == null ? null : config.get("gradientThemeColor");
        return colors == null || colors.isEmpty() ? null : colors.get(0).split("\\|")[0];
    }

    /** Whether pages may take a theme at all; no theme is served here. */
    public static boolean canUseThemeManager() {
        return false;
    }
}
