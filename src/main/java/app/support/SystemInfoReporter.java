/*
 * Sends a SYSTEM event, repeated only after a system build change, holding three flat string
 * arrays of alternating key and value entries. The arrays hold selected Build fields labelled with
 * their ro.* property names, the package manager's available features with versions, and every
 * line the getprop command prints. JSON is built in DeviceReportSender's background task. If
 * getprop fails, systemProperties is null and the other two arrays are still reported.
 */
package app.support;

import android.content.Context;
import android.content.pm.FeatureInfo;
import android.os.Build;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.tixel.tracking.model.android.SystemInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemInfoReporter {

    public static void reportSystem(Context context, BaseTracker tracker) {
        DeviceReportSender.report(
                context,
                tracker,
                "SYSTEM",
                () -> systemJson(context)
        );
    }

    private static String systemJson(Context context) throws Exception {
        return JSON.toJSONString(collectSystem(context));
    }

    static SystemInfo collectSystem(Context context) {
        final SystemInfo info = new SystemInfo();
        info.systemBuildProperties = buildProps();
        info.systemAvailableFeatures = featureNames(context);
        info.systemProperties = readPropsSafe();
        return info;
    }

    /**
     * Pairs each feature name with its version. An entry with a null name stands for the OpenGL ES
     * requirement and is reported under ro.opengles.version as a decimal string; for example,
     * 0x30002 becomes "196610".
     */
    @NonNull
    private static String[] featureNames(Context context) {
        final FeatureInfo[] featureInfos = context.getPackageManager().getSystemAvailableFeatures();
        final List<String> list = new ArrayList<>();
        if (null != featureInfos) {
            for (FeatureInfo info : featureInfos) {
                if (info.name == null) {
                    list.add("ro.opengles.version");
                    list.add("" + info.reqGlEsVersion);
                } else {
                    list.add(info.name);
                    // Before API 24, featureVersion reports 0.
                    list.add("" + featureVersion(info));
                }
            }
        }

        return list.toArray(new String[0]);
    }

    /**
     * BASE_OS and SECURITY_PATCH exist only from API 23, so older devices get an empty string to
     * keep each key paired with a value.
     */
    private static String[] buildProps() {
        final List<String> list = new ArrayList<>();
        list.add("ro.product.board");
        list.add(Build.BOARD);
        list.add("ro.product.name");
        list.add(Build.PRODUCT);
        list.add("ro.product.device");
        list.add(Build.DEVICE);
        list.add("ro.hardware");
        list.add(Build.HARDWARE);
        list.add("ro.build.id");
        list.add(Build.ID);
        list.add("ro.build.display.id");
        list.add(Build.DISPLAY);
        list.add("ro.bootloader");
        list.add(Build.BOOTLOADER);
        list.add("ro.product.manufacturer");
        list.add(Build.MANUFACTURER);
        list.add("ro.product.brand");
        list.add(Build.BRAND);
        list.add("ro.product.model");
        list.add(Build.MODEL);
        list.add("ro.build.version.base_os");
        // simply reports base_os, if the device is at least Api M (23)
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            list.add(Build.VERSION.BASE_OS);
        } else {
            list.add("");
        }
        list.add("ro.build.version.codename");
        list.add(Build.VERSION.CODENAME);
        list.add("ro.build.version.incremental");
        list.add(Build.VERSION.INCREMENTAL);
        list.add("ro.build.version.release");
        list.add(Build.VERSION.RELEASE);
        list.add("ro.build.version.sdk");
        list.add("" + Build.VERSION.SDK_INT);
        list.add("ro.build.version.security_patch");
        // simply reports security_patch, if the device is at least Api M (23)
        if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
            list.add(Build.VERSION.SECURITY_PATCH);
        } else {
            list.add("");
        }
        return list.toArray(new String[0]);
    }

    /**
     * Captures the text inside the two bracket pairs; for example, "[ro.build.id]: [ABC]" gives
     * ro.build.id and ABC. A multi-line value has no closing ']' on its first line, so that line
     * is skipped.
     */
    static final Pattern propPattern = Pattern.compile("\\[([^]]*)\\]: *\\[([^]]*)\\]");

    /**
     * Any Throwable, such as getprop being absent, yields null instead of failing the whole
     * report.
     */
    private static String[] readPropsSafe() {
        try {
            return readGetprop();
        } catch (Throwable ignore) {
            return null;
        }
    }

    /**
     * each line takes format of "[key]: [value]"
     */
    private static String[] readGetprop() throws IOException {
        // Output is read as ISO-8859-1, which maps every byte to one char, so decoding cannot
        // fail.
        final Process process = new ProcessBuilder("getprop").start();
        final List<String> list = new ArrayList<>();
        try {
            final InputStream is = process.getInputStream();
            final BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1));

            // Reads until end of stream; lines that do not match propPattern are ignored.
            do {
                final String line = reader.readLine();
                if (null == line) break;

                final Matcher matcher = propPattern.matcher(line);
                if (matcher.find()) {
                    final String key = matcher.group(1);
                    final String value = matcher.group(2);
                    list.add(key);
                    list.add(value);
                }
            } while (true);
        } finally {
            // destroy runs even when reading throws, so the child process does not outlive the
            // call.
            process.destroy();
        }

        return list.toArray(new String[0]);
    }

    /**
     * FeatureInfo.version exists only from API 24, so older releases report 0.
     */
    private static int featureVersion(FeatureInfo feature) {
        if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
            return feature.version;
        } else {
            return 0;
        }
    }
}
