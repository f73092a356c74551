package app.support;

/**
 * Builds the topic path that a monitoring procedure is filed under.
 */
public class UrlHelper {

    public static String build(String path) {
        if (path == null || path.length() == 0) {
            return "/";
        }
        return path.startsWith("/") ? path : "/" + path;
    }
}
