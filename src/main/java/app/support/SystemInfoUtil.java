/*
 * Each method reads one fact when called and caches nothing. Results are text ready for a report,
 * and sizes are in KB, got by dividing bytes by 1024. Several facts come from app-wide holders
 * (AppPackageInfo, Login, DeviceIds). getAppBuildVersion and getIp declare Exception, which leaves
 * the caller to skip a fact that fails.
 */
package app.support;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.taobao.homeai.AppPackageInfo;
import com.taobao.login4android.Login;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * The app, device and network facts a diagnose report holds. A fact the platform refuses throws,
 * and the report leaves it out.
 */
public class SystemInfoUtil {

    public static String getAppBuildVersion(Context context) throws Exception {
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        // The version code as decimal text, e.g. 312 gives "312".
        return String.valueOf(info.versionCode);
    }

    public static String getAppKey(Context context) {
        return AppPackageInfo.getAppKey();
    }

    public static String getAppVersion() {
        return AppPackageInfo.getAppVersion();
    }

    public static String getChannel() {
        return AppPackageInfo.getTtid();
    }

    public static String getProcessMemory(Context context) {
        Debug.MemoryInfo info = new Debug.MemoryInfo();
        Debug.getMemoryInfo(info);
        // Total PSS is already counted in kilobytes, so unlike getMemory it is not divided.
        return info.getTotalPss() + "KB";
    }

    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The calling process is found by matching its pid against the running processes.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // When no entry matches the pid, the package name stands in as the process name.
        return context.getPackageName();
    }

    public static String getUserNick() {
        return Login.getNick();
    }

    /**
     * The device's total memory.
     */
    public static String getMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // totalMem is in bytes and the division truncates: 3221225472 bytes gives "3145728KB".
        return info.totalMem / 1024 + "KB";
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getCpu() {
        // The first supported ABI is the device's preferred one, e.g. "arm64-v8a"; the result is
        // empty when none is listed.
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getImei(Context context) {
        return DeviceIds.getImei();
    }

    public static String getImsi(Context context) {
        return DeviceIds.getImsi();
    }

    /**
     * Whether an su binary is on one of the usual paths.
     */
    public static boolean isRoot() {
        // Only checks that a file exists at each path; nothing is run.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getOs() {
        return "Android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPlatform() {
        return "android";
    }

    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width by height in pixels as the display is currently oriented, e.g. "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * The ROM's build display name.
     */
    public static String getRom() {
        return Build.DISPLAY;
    }

    public static String getSdAvailableSize(Context context) {
        // Measures the data partition, not external storage, despite the method's name;
        // getSdTotalSize reads the same partition.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024 + "KB";
    }

    public static String getSdTotalSize(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getTotalBytes() / 1024 + "KB";
    }

    public static String getUtdid(Context context) {
        return AppPackageInfo.getUtdid();
    }

    /**
     * The first non-loopback IPv4 address of the device.
     */
    public static String getIp() throws Exception {
        // Interfaces and their addresses are walked in the order they are listed, and the first
        // match wins.
        for (NetworkInterface face : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(face.getInetAddresses())) {
                // A 4-byte address is IPv4, so IPv6 addresses are skipped; when nothing matches
                // the result is "".
                if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                    return address.getHostAddress();
                }
            }
        }
        return "";
    }

    /**
     * "wifi", "mobile" or "none".
     */
    public static String getAccessType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not connected, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getCarrier(Context context) {
        // The name of the registered network operator, as the telephony service reports it.
        return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }
}
