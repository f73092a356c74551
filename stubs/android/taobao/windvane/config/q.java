// Stand-in for the WindVane hybrid web container SDK: the URL rules (trusted, third-party, forbidden pages).
package android.taobao.windvane.config;

import android.net.Uri;

public class q {

    private static final String[] TRUSTED_SUFFIXES = {".taobao.com", ".tmall.com", ".alicdn.com", ".example"};

    private static String host(String url) {
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? "" : host.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether the page comes from a trusted host. */
    public static boolean b(String url) {
        if (url == null) {
            return false;
        }
        String host = host(url);
        for (String suffix : TRUSTED_SUFFIXES) {
            if (host.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the page may be loaded: it comes from a trusted host and is not forbidden. */
    public static boolean a(String url) {
        return b(url) && !c(url);
    }

    /** Whether a third-party page may download files. */
    public static boolean d(String url) {
        return b(url);
    }

    /** Whether the page is forbidden. No rule list is loaded here, so none is. */
    public static boolean c(String url) {
        return false;
    }
}
