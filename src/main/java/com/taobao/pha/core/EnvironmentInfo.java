/*
 * Builds the JSON object a PHA page reads as its environment: the OS fields from Build and the
 * runtime's build version, plus the package name, version name and screen metrics when a Context
 * is given. A new object is built on each call.
 */
package com.taobao.pha.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

/**
 * What a PHA page reads from window.__pha_environment__: the system, the app and the screen.
 */
public class EnvironmentInfo {

    public static JSONObject build(Context context) {
        JSONObject environment = new JSONObject();
        environment.put("os", "android");
        environment.put("osVersion", Build.VERSION.RELEASE);
        environment.put("model", Build.MODEL);
        environment.put("phaVersion", PhaRuntime.BUILD_VERSION);
        // With a null context only os, osVersion, model and phaVersion are set.
        if (context != null) {
            environment.put("appName", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                environment.put("appVersion", info.versionName);
            } catch (Exception e) {
                // A failed package lookup still writes appVersion, as an empty string, so the key
                // exists whenever a context was given.
                environment.put("appVersion", "");
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            environment.put("screenWidth", metrics.widthPixels);
            environment.put("screenHeight", metrics.heightPixels);
            // pixelRatio is the display density, for example 3.0 for a 1080-pixel-wide screen that
            // is 360 dp wide.
            environment.put("pixelRatio", metrics.density);
        }
        return environment;
    }
}
