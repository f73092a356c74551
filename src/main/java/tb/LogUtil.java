package tb;

import java.util.Arrays;

import app.support.Logger6;

/**
 * The GPU view kit's log: messages given as parts, joined; every call goes to Logger6.
 */
public class LogUtil extends Logger6 {

    public static void log(String tag, String[] messages) {
        Logger6.debug(tag, "%s", String.join(" ", messages));
    }

    public static void verbose(String tag, String[] messages) {
        Logger6.verbose(tag, "%s", String.join(" ", messages));
    }

    public static void logMatrix(float[] matrix) {
        Logger6.verbose("LogUtil", "%s", Arrays.toString(matrix));
    }
}
