/*
 * Keeps a persistent counter in private SharedPreferences; getCrashTimes reads it, and the other
 * two methods raise or lower it by one. A single instance is created lazily with double-checked
 * locking.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

public class SoLoadCrashCounter {
    
    private static volatile SoLoadCrashCounter instance;
    
    private SharedPreferences prefs;
    
    private SoLoadCrashCounter(Context context) {
        prefs = context.getSharedPreferences("diva_shared_preferences", Context.MODE_PRIVATE);
    }
    
    public static SoLoadCrashCounter getInstance(Context context) {
        if (instance == null) {
            synchronized (SoLoadCrashCounter.class) {
                if (instance == null) {
                    instance = new SoLoadCrashCounter(context);
                }
            }
        }
        return instance;
    }
    
    /**
     * 读取so库文件载入崩溃次数
     */
    public int getCrashTimes() {
        // Reads as 0 until the key has been written.
        return prefs.getInt("diva_so_load_crash_times", 0);
    }
    
    /**
     * 载入so库crash次数+1
     */
    public void incrementCrashTimes() {
        int times = getCrashTimes();
        // Each change reads the current value and then writes the new one. commit writes
        // synchronously, so the new count is stored before the method returns.
        prefs.edit().putInt("diva_so_load_crash_times", times + 1).commit();
    }
    
    /** 
     * 载入so库crash次数-1
     */
    public void decrementCrashTimes() {
        int times = getCrashTimes() - 1;
        prefs.edit().putInt("diva_so_load_crash_times", times).commit();
    }
}
