package app.support;

/**
 * Makes a link loadable by the web view: a scheme-relative link ("//host/path") gets the http
 * scheme; any other link stays as it is.
 */
public class UrlUtils {

    public static String convert(String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
