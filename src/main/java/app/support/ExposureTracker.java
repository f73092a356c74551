package app.support;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The detail kit holders' styling: a view takes the style its module's component names plus the
 * view's part ("Title", "TitleTlt") in the module's theme. Styles are kept per theme name and style
 * key (color, backgroundColor, fontSize, height...); a view whose key has no style keeps its layout's
 * look. No theme data reaches the kit holders in this build, so the table starts empty.
 */
public class ExposureTracker {

    /** The theme used when a module names none or one that is not known. */
    public static final String DEFAULT_THEME = "default";

    private static final Map<String, Map<String, Map<String, Object>>> THEMES = new HashMap<>();

    /** Styles view as part name of model's module. */
    public static void track(View view, Object model, String name) {
        applyStyle(view, themeOf(model), styleOf(model) + name);
    }

    /** Same as track, under the name other holders use. */
    public static void bindComponent(View view, Object model, String name) {
        track(view, model, name);
    }

    /** Same as track, under the name other holders use. */
    public static void trackExposure(View view, Object model, String name) {
        track(view, model, name);
    }

    /** One attribute of the part's style in model's theme, or null. */
    public static Object getComponentValue(Object model, String name, String attribute) {
        return getStyleValue(themeOf(model), styleOf(model) + name, attribute);
    }

    /** Same as getComponentValue, under the name other holders use. */
    public static Object getTrackParam(Object model, String name, String attribute) {
        return getComponentValue(model, name, attribute);
    }

    /** The theme a module of that theme group takes: the group when known, else the default. */
    public static String resolveThemeName(String themeGroup) {
        return themeGroup != null && THEMES.containsKey(themeGroup) ? themeGroup : DEFAULT_THEME;
    }

    /** Same as resolveThemeName. */
    public static String resolveTheme(String themeGroup) {
        return resolveThemeName(themeGroup);
    }

    /** Styles view with the key's style of the theme. */
    public static void applyStyle(View view, String theme, String key) {
        applyStyle(view, styleOf(theme, key));
    }

    /** Styles view with a style's values (backgroundColor, color, fontSize). */
    public static void applyStyle(View view, Map<String, Object> style) {
        if (view == null || style == null) {
            return;
        }
        try {
            Object background = style.get("backgroundColor");
            if (background != null) {
                view.setBackgroundColor(Color.parseColor(background.toString()));
            }
            if (view instanceof TextView) {
                Object color = style.get("color");
                if (color != null) {
                    ((TextView) view).setTextColor(Color.parseColor(color.toString()));
                }
                Object fontSize = style.get("fontSize");
                if (fontSize != null) {
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(fontSize.toString()));
                }
            }
        } catch (RuntimeException ignored) {
            // a malformed value leaves the view as it is
        }
    }

    /** One attribute of the key's style of the theme, or null. */
    public static Object getStyleValue(String theme, String key, String attribute) {
        Map<String, Object> style = styleOf(theme, key);
        return style == null ? null : style.get(attribute);
    }

    /** The styles of every theme, by theme name and style key. */
    static Map<String, Map<String, Map<String, Object>>> themes() {
        return THEMES;
    }

    private static Map<String, Object> styleOf(String theme, String key) {
        Map<String, Map<String, Object>> styles = THEMES.get(theme == null ? DEFAULT_THEME : theme);
        return styles == null ? null : styles.get(key);
    }

    private static String styleOf(Object model) {
        if (model instanceof MainViewModel && ((MainViewModel) model).component != null) {
            String style = ((MainViewModel) model).component.style;
            return TextUtils.isEmpty(style) ? "" : style;
        }
        return "";
    }

    private static String themeOf(Object model) {
        return resolveThemeName(model instanceof MainViewModel ? ((MainViewModel) model).themeGroup : null);
    }
}
