/*
 * Sends a lazily built JSON report to the tracker unless the prefs file tixel-device-report
 * already holds the same key for that event name. The stored key is a fixed version string joined
 * to the caller's key by '|', so a new build or key triggers a fresh report. The callable runs in
 * an AsyncTask background task. The key is saved only after reportEvent returns, so a failed
 * attempt is tried again on a later call.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.taobao.taopai.tracking.BaseTracker;

import java.util.Objects;
import java.util.concurrent.Callable;

public class DeviceReportSender {

    /**
     * Keys the report on the build's incremental version, so it is sent again after a system
     * update.
     */
    static void report(Context context, BaseTracker tracker, String eventName, Callable<String> task) {
        reportOnce(
                context,
                tracker,
                eventName,
                Build.VERSION.INCREMENTAL,
                task
        );
    }

    static void reportOnce(Context context, BaseTracker tracker, String eventName, String uniqueKey, Callable<String> task) {
        final Context applicationContext = context.getApplicationContext();
        final SharedPreferences prefs = applicationContext.getSharedPreferences("tixel-device-report", 0);

        // to prevent a device to report repeatedly, store THE version of the report to a prefs file
        final String storedVersionKey = prefs.getString(eventName, null);
        final String newVersionKey = "6.16.3.43-tb|" + uniqueKey;

        if (!Objects.equals(storedVersionKey, newVersionKey)) {
            new AsyncTask<Void,Void,Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    try {
                        final String reportJson = task.call();
                        tracker.reportEvent(eventName, reportJson);

                        prefs.edit()
                                .putString(eventName, newVersionKey)
                                .apply();
                    } catch (Throwable any) {
                        // Failures from task.call or reportEvent go to reportError and leave the
                        // stored key unchanged.
                        tracker.reportError(any);
                    }

                    return null;
                }
            }.execute();
        }
    }
}
