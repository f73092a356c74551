package app.support;

/**
 * The spm the cart page hands on with the pages it opens: the cart page's b part (the only one the app names).
 */
public class SpmHelper {

    public static class Builder {
        private static final String SPM_CART = "b59816005";

        public static String build() {
            return SPM_CART;
        }
    }
}
