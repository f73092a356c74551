/*
 * Logger implementation that sends each error message to the Android log at error level.
 */
package app.support;

import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
