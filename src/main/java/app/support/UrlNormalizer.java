package app.support;

/**
 * Reduces a URL to host and path: the scheme, query and fragment are dropped, so pages that differ
 * only in parameters count as one.
 */
public class UrlNormalizer {

    public static String normalize(String url) {
        if (url == null) {
            return null;
        }
        String result = url;
        int end = result.length();
        int query = result.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = result.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        result = result.substring(0, end);
        int scheme = result.indexOf("://");
        if (scheme >= 0) {
            result = result.substring(scheme + 3);
        } else if (result.startsWith("//")) {
            result = result.substring(2);
        }
        return result;
    }
}
