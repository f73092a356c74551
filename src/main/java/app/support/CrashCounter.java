/*
 * Keeps a crash counter in private shared preferences behind one shared instance: increment raises
 * it, decrement lowers it and getCrashTimes reads it.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashCounter {
    private SharedPreferences prefs;

    private CrashCounter(Context context) {
        prefs = context.getSharedPreferences("diva_sp", Context.MODE_PRIVATE);
    }

    private static CrashCounter instance;

    public static CrashCounter getInstance(Context context) {
        if (instance == null) {
            instance = new CrashCounter(context);
        }
        return instance;
    }

    public int getCrashTimes() {
        // Returns 0 when the key has never been written.
        return prefs.getInt("diva_crash_times", 0);
    }

    public void increment() {
        int nativeCrashTimes = getCrashTimes();
        String log = "incrementGEInitCrashTimes,nativeCrashTimes: " + nativeCrashTimes;

        // apply writes to disk asynchronously; decrement uses commit, which blocks until the write
        // finishes.
        prefs.edit().putInt("diva_crash_times", nativeCrashTimes + 1).apply();
    }

    public void decrement() {
        int nativeCrashTimes = getCrashTimes();
        String log = "decrementGEInitCrashTimes,nativeCrashTimes: " + nativeCrashTimes;

        // There is no lower bound, so decrementing from 0 stores -1.
        prefs.edit().putInt("diva_crash_times", nativeCrashTimes - 1).commit();
    }

}
