// Stand-in for the WindVane hybrid web container SDK: the common configuration (forbidden-page redirect URL).
package android.taobao.windvane.config;

public class o {

    private static final o INSTANCE = new o();

    private String forbiddenRedirectUrl;

    public static o a() {
        return INSTANCE;
    }

    /** The page shown instead of a forbidden one; null when none is set. */
    public String b() {
        return forbiddenRedirectUrl;
    }
}
