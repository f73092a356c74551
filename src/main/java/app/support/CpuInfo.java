package app.support;

import android.os.Build;

/**
 * The device's CPU architecture.
 */
public class CpuInfo {

    /**
     * The first ABI the device supports, e.g. "arm64-v8a", or "unknown".
     */
    public static String getCpuArch() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis != null && abis.length > 0 && abis[0] != null) {
            return abis[0];
        }
        return "unknown";
    }
}
