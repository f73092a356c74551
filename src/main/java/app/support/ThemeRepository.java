package app.support;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The detail page's themes as the style utilities read them: each theme's styles by style key (the
 * table ExposureTracker styles the holders from), and the style keys that stand for another key.
 */
public class ThemeRepository {

    private static final ThemeRepository INSTANCE = new ThemeRepository();

    private final Map<String, String> styleKeyMap = new HashMap<>();

    public static ThemeRepository getInstance() {
        return INSTANCE;
    }

    public Set<String> getThemeNames() {
        return ExposureTracker.themes().keySet();
    }

    /** The theme's styles by style key, or null for an unknown theme. */
    public Map<String, Map<String, Object>> getThemeStyles(String theme) {
        return ExposureTracker.themes().get(theme);
    }

    /** Style keys that stand for another key. */
    public Map<String, String> getStyleKeyMap() {
        return styleKeyMap;
    }
}
