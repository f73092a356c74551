package tb;

import app.support.Logger6;

/**
 * A check that does not throw: a false condition is logged with its message and returned.
 */
public class Checks {

    public static boolean check(boolean condition, String message) {
        if (!condition) {
            Logger6.error("Checks", "%s", message);
        }
        return condition;
    }
}
