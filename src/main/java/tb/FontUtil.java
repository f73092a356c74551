package tb;

import android.content.res.Resources;

/**
 * A script's font sizes are in dp: adaptFontSize gives the size in this screen's pixels.
 */
public class FontUtil {

    public static int adaptFontSize(int fontSize) {
        return Math.round(fontSize * Resources.getSystem().getDisplayMetrics().density);
    }
}
