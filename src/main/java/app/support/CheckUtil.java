/*
 * Fails fast on a null reference with the caller's message, else returns it.
 */
package app.support;

public class CheckUtil {

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
