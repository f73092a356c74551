/*
 * Applies named styles to views and looks up single style values, choosing between a component
 * style prefix and a theme name. Both public lookups build a style key as the component style plus
 * the style name, and use resolveThemeName to fall back to the default theme. That default is held
 * in shared static state and can be replaced through setDefaultTheme.
 */
package app.support;

import android.text.TextUtils;
import android.view.View;

import com.taobao.android.detail.core.detail.kit.model.theme.ThemeConfig;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public class DetailStyleUtils {

    private static ThemeConfig defaultTheme = new ThemeConfig();

    /**
     * With a component, an empty component style leaves the key as just styleName; for example,
     * style "a" with name "Title" gives "aTitle".
     */
    public static void applyStyle(View view, MainViewModel2 viewModel, String styleName) {
        String style = "";
        String theme;
        if (viewModel != null && viewModel.component != null) {
            String componentStyle = viewModel.component.style;
            theme = resolveThemeName(viewModel.themeGroup);
            if (!TextUtils.isEmpty(componentStyle)) {
                style = componentStyle;
            }
        } else {
            theme = defaultTheme.themeName;
        }
        if (viewModel != null && viewModel.component != null) {
            ThemeStyler.getInstance().applyStyle(view, style + styleName, theme);
        } else if (viewModel != null && viewModel.ultronStyleNode != null) {
            ComponentUtils.applyStyle(view, viewModel.ultronStyleNode.getJSONObject(styleName), false);
        }
    }

    /**
     * Returns null when the key is empty, the theme has no styles, or the theme has no entry for
     * the key.
     */
    public static Object getStyleValue(MainViewModel2 viewModel, String styleName, String key) {
        String style = "";
        String theme;
        if (viewModel != null && viewModel.component != null) {
            style = viewModel.component.style;
            theme = resolveThemeName(viewModel.themeGroup);
            if (TextUtils.isEmpty(style)) {
                style = "";
            }
        } else {
            theme = defaultTheme.themeName;
        }

        String styleKey = style + styleName;
        if (TextUtils.isEmpty(styleKey)) {
            return null;
        }
        // The style key map can redirect a composed key to another key; an empty or missing
        // mapping keeps the composed key.
        String realTheme = ThemeRepository.getInstance().getStyleKeyMap() != null ? ThemeRepository.getInstance().getStyleKeyMap().get(styleKey) : "";
        if (!TextUtils.isEmpty(realTheme)) {
            styleKey = realTheme;
        }
        if (ThemeRepository.getInstance().getThemeStyles(theme) == null || ThemeRepository.getInstance().getThemeStyles(theme)
                .get(styleKey) == null) {
            return null;
        }
        return ThemeRepository.getInstance().getThemeStyles(theme).get(styleKey).get(key);
    }

    public static void setDefaultTheme(ThemeConfig defaultTheme) {
        DetailStyleUtils.defaultTheme = defaultTheme;
    }

    /**
     * Empty or unregistered theme names fall back to the default theme's name, or to "" when no
     * default is set.
     */
    public static String resolveThemeName(String theme) {
        if (TextUtils.isEmpty(theme) || !ThemeRepository.getInstance().getThemeNames().contains(theme)) {
            if (defaultTheme == null) {
                return "";
            }
            return defaultTheme.themeName;
        } else {
            return theme;
        }
    }
}
