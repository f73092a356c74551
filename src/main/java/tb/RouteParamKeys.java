package tb;

/**
 * Query parameters of the T-Studio route link: the page to open and the two config values kept
 * for it.
 */
public class RouteParamKeys {
    public static final String KEY_URL = "url";
    public static final String KEY_CONFIG_FIRST = "configFirst";
    public static final String KEY_CONFIG_SECOND = "configSecond";
}
