package app.support;

/**
 * The spm the cart page hands on with the pages it opens: the cart page's b part (the only one the app names).
 */
public class SpmHelper {

    /** The spm a page opened from the cart carries: the app's a part, the cart page's b part. */
    public static class Spm {

        public static String generate() {
            return "a2141." + Builder.SPM_CART + ".0.0";
        }
    }

    public static class Builder {
        private static final String SPM_CART = "b59816005";

        public static String build() {
            return SPM_CART;
        }
    }
}
