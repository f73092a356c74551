package tb;

import android.util.Log;

/**
 * T-Studio's log, under one tag prefix.
 */
public class TStudioLog {
    public static void log(String tag, String msg) {
        Log.d("TStudio." + tag, msg);
    }
}
