/*
 * Process-wide singleton that holds the active theme's color strings. On construction, ThemeCache
 * reads a string array for every ThemeType from the application resources. loadTheme then copies
 * the array for the chosen theme into themeColors and marks the theme ready, or clears the ready
 * flag when the theme is unknown.
 */
package app.support;

import android.content.res.Resources;
import android.text.TextUtils;

import com.taobao.android.detail.core.detail.kit.model.theme.ThemeType;
import com.taobao.homeai.AppContext2;

import java.util.ArrayList;
import java.util.HashMap;

/**************************************************************************************************************************
 * 描述   主题色管理器
 **************************************************************************************************************************/
public class ThemeColorManager {
    private ArrayList<String> themeColors;
    private boolean themeReady;
    private int colorCount;
    private String defaultColor;

    public ThemeColorManager() {
        themeColors = new ArrayList<String>();
        themeReady = false;
        colorCount = 3;
        defaultColor = "#FFFFFF";
        // Building the cache needs AppContext2's application, so it must be available before the
        // first getInstance call.
        themeCache = new ThemeCache();
    }

    /**
     * The holder class defers creating the instance until getInstance is first called.
     */
    private static class InstanceHolder {
        public final static ThemeColorManager instance = new ThemeColorManager();
    }

    public static ThemeColorManager getInstance() {
        return InstanceHolder.instance;
    }

    public void loadTheme(String themeName) {
        // An empty or unknown name only clears themeReady; colors from an earlier load stay in the
        // list.
        if (TextUtils.isEmpty(themeName) || themeCache.getColors(themeName) == null) {
            themeReady = false;
            return;
        }

        String[] colors = themeCache.getColors(themeName);
        // Each theme must supply exactly colorCount (3) entries, or loading fails with a
        // RuntimeException.
        if (colors.length != colorCount) {
            throw new RuntimeException("the them color size is not "
                    + colorCount + ", theme name " + themeName);
        }

        themeColors.clear();
        for (String color : colors) {
            themeColors.add(color);
        }
        themeReady = true;
    }
    private ThemeCache themeCache;

    private class ThemeCache {

        public ThemeCache() {
            resources = AppContext2.getApplication().getResources();
            colorsByName = new HashMap<String, String[]>();
            loadColors();
        }

        private Resources resources;
        private void loadColors() {
            for (ThemeType themeType : ThemeType.values()) {
                // Keyed by the theme type's name, which is the string loadTheme looks up; a later
                // type with the same name would replace the earlier one.
                colorsByName.put(themeType.name, resources.getStringArray(themeType.resId));
            }
        }

        public String[] getColors(String themeName) {
            return colorsByName.get(themeName);
        }
        public HashMap<String, String[]> colorsByName;
    }

}
