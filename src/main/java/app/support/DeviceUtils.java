package app.support;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's class by its memory: 3 with 6 GB or more, 2 with 3 GB, 1 with 2 GB, else 0.
 */
public class DeviceUtils {

    private static final long GB = 1024L * 1024 * 1024;

    public static int getDeviceLevel(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        if (info.totalMem >= 6 * GB) {
            return 3;
        }
        if (info.totalMem >= 3 * GB) {
            return 2;
        }
        return info.totalMem >= 2 * GB ? 1 : 0;
    }
}
