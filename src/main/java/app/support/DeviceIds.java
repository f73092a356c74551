/*
 * Supplies device identifiers: IMEI, IMSI, the wlan0 MAC address and the Android ID. Each is
 * cached in a static field once a non-empty value is found. IMEI, IMSI and Android ID are looked
 * up first in the default shared preferences. They are read from the system only when
 * READ_PHONE_STATE is granted, and then written back; without that permission the result is empty.
 * When the telephony read gives nothing, generateFallbackId builds a substitute, which is padded
 * to 15 characters like a real value.
 */
package app.support;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.solibs.AppContextProvider;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class DeviceIds {
    public static transient volatile IpChange $ipChange;

    /**
     * An empty string means the value is not resolved yet. Getters redo the lookup on every call
     * while the field stays empty.
     */
    private static String imei = "";
    private static String imsi = "";
    private static String macAddress = "";
    private static String androidId = "";

    /**
     * Builds 5 + 6 + 4 = 15 characters: the last five digits of the current millis, the first six
     * characters of Build.MODEL without spaces (padded with '0'), and the first four hex digits of
     * a random long seeded with the same time. For example, millis 1234567890123 and model "Pixel
     * 4" give "90123" + "Pixel4" + four hex digits.
     */
    private static String generateFallbackId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[0]);
        }
        StringBuffer imei = new StringBuffer();
        long currentTime = System.currentTimeMillis();
        String currentTimeStr = Long.toString(currentTime);
        imei.append(currentTimeStr.substring(currentTimeStr.length() - 5));

        StringBuffer model = new StringBuffer();
        model.append(Build.MODEL.replaceAll(" ", ""));
        while (model.length() < 6) {
            model.append('0');
        }
        imei.append(model.substring(0, 6));

        Random r = new Random(currentTime);
        long randomValue = 0;
        // 取到不小于 0x1000 的随机数，保证十六进制至少有 4 位
        while (randomValue < 0x1000) {
            randomValue = r.nextLong();
        }

        // The loop above also rejects negative values, so the value lies between 0x1000 and
        // Long.MAX_VALUE. Its hex form therefore has 4 to 16 digits, and the leading four are
        // taken.
        imei.append(Long.toHexString(randomValue).substring(0, 4));
        return imei.toString();
    }

    public static String getImei() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[0]);
        }
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        Context mContext = AppContextProvider.getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A value found in preferences is used without checking the permission.
        String imei = preferences.getString("imei", null);
        if (TextUtils.isEmpty(imei)) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
                if (TextUtils.isEmpty(imei)) {
                    imei = generateFallbackId();
                }
                // Spaces are removed and the value is left-padded with '0' to at least 15
                // characters, so "12345" becomes "000000000012345". Longer values are kept whole.
                imei = imei.replaceAll(" ", "").trim();
                while (imei.length() < 15) {
                    imei = "0" + imei;
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("imei", imei);
                editor.apply();

            
            } else {
                // A denied permission gives "", which is not saved, so the next call checks again.
                imei = "";
            }
        }
        
        DeviceIds.imei = imei.trim();
        return DeviceIds.imei;
    }

    public static String getImsi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[0]);
        }
        if (!TextUtils.isEmpty(imsi)) {
            return imsi;
        }
        Context mContext = AppContextProvider.getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String imsi = preferences.getString("imsi", null);
        if (TextUtils.isEmpty(imsi)) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
                if (TextUtils.isEmpty(imsi)) {
                    imsi = generateFallbackId();
                }
                imsi = imsi.replaceAll(" ", "").trim();
                while (imsi.length() < 15) {
                    imsi = "0" + imsi;
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("imsi", imsi);
                editor.apply();


            } else {
                imsi = "";
            }
        }
        // Unlike getImei, the final value is not trimmed here. Only a freshly read value goes
        // through the trim above.
        DeviceIds.imsi = imsi;
        return imsi;
    }


    public static String getMacAddress() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[0]);
        }
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        }
        try {
            // All interfaces are scanned, but only the one named wlan0 (any case) is used. Each
            // byte is formatted as two uppercase hex digits plus a colon, with negative bytes
            // shown unsigned, and the last colon is dropped, giving a form such as
            // "AA:BB:CC:DD:EE:FF".
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    // A wlan0 interface with no hardware address returns null rather than "", and
                    // nothing is cached.
                    return null;
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                macAddress = res1.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No wlan0 interface, or an exception during the scan, ends in "".
        if (TextUtils.isEmpty(macAddress)) {
            return "";
        }
        return macAddress;
    }

    public static String getAndroidId() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("d.()Ljava/lang/String;", new Object[0]);
        }
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        Context mContext = AppContextProvider.getContext().getApplicationContext();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String androidId = preferences.getString("android_id", null);
        if (TextUtils.isEmpty(androidId)) {
            // The Android ID read is also gated on READ_PHONE_STATE. An empty system value is
            // returned but not saved.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (!TextUtils.isEmpty(androidId)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("android_id", androidId);
                    editor.apply();
                }
            } else {
                androidId = "";
            }
        }
        DeviceIds.androidId = androidId;
        return androidId;
    }
}
