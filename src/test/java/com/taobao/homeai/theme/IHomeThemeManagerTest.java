/*
 * Checks getConfigWithModule against config pushed through OrangeConfig under ihome_theme_config.
 * The double-tap animation URL comes back only when the global enable is "true", the theme itself
 * is enabled, and now falls between its startTime and endTime. Each push replaces the config, so a
 * later push decides every check that follows it.
 */
package com.taobao.homeai.theme;

import com.taobao.orange.OrangeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The double-tap like animation of the current theme, as the feed's like handler asks for it. */
@RunWith(RobolectricTestRunner.class)
public class IHomeThemeManagerTest {

    /**
     * Now plus offset whole days, formatted in GMT+8: offset -1 is exactly 24 hours earlier. The
     * fixed zone keeps the strings from depending on the machine's default zone.
     */
    private static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return format.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /**
     * Builds a one-theme JSON array whose enable, window and animation URL come from the
     * arguments.
     */
    private static void push(String enable, boolean themeEnable, String start, String end) {
        Map<String, String> config = new HashMap<>();
        config.put("enable", enable);
        config.put("themes", "[{\"enable\":" + themeEnable + ",\"startTime\":\"" + start + "\",\"endTime\":\"" + end
                + "\",\"doubleTapLikeLottieUrl\":\"https://img.example/like.json\"}]");
        OrangeConfig.getInstance().setConfigs("ihome_theme_config", config);
    }

    @Test
    public void themeAnimationOnlyWithinItsEnabledPeriod() {
        IHomeThemeManager themes = IHomeThemeManager.getInstance();
        // Before any config has been pushed, there is no animation.
        assertNull(themes.getConfigWithModule(IHomeThemeManager.MODULE_DOUBLE_TAB_LIKE));

        push("true", true, day(-1), day(1));
        assertEquals("https://img.example/like.json", themes.getConfigWithModule(IHomeThemeManager.MODULE_DOUBLE_TAB_LIKE));
        // Another module number gets nothing, even while the double-tap theme is active.
        assertNull(themes.getConfigWithModule(2));

        // A window that ended a day ago (from three days back to two days back) gives no
        // animation, and so does a disabled theme or a global enable of "false".
        push("true", true, day(-3), day(-2));
        assertNull(themes.getConfigWithModule(IHomeThemeManager.MODULE_DOUBLE_TAB_LIKE));
        push("true", false, day(-1), day(1));
        assertNull(themes.getConfigWithModule(IHomeThemeManager.MODULE_DOUBLE_TAB_LIKE));
        push("false", true, day(-1), day(1));
        assertNull(themes.getConfigWithModule(IHomeThemeManager.MODULE_DOUBLE_TAB_LIKE));
    }
}
