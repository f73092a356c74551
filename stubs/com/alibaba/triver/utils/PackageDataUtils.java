// Stand-in for the Triver engine's package data helpers: where packages are kept, their file names, and the package
// data the engine's app info gives per app (none in this build: no app info server answers).
package com.alibaba.triver.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.HashMap;

public class PackageDataUtils {

    /** The app's offline packages by name; empty when the app info names none. */
    public static HashMap<String, JSONObject> getZCacheMap(AppModel appModel) {
        return new HashMap<>();
    }

    /** The app's package data by package name; empty when the app info names none. */
    public static HashMap<String, JSONObject> getPackageDataMap(AppModel appModel) {
        return new HashMap<>();
    }

    public static File getPackageCacheDir(Context context) {
        return new File(context.getCacheDir(), "triver_packages");
    }

    public static File getPluginInstallDir(Context context) {
        return new File(context.getFilesDir(), "triver_plugins");
    }

    /** The file name of a package URL: its last path segment. */
    public static String getPackageFileName(String packageUrl) {
        String name = packageUrl == null ? null : Uri.parse(packageUrl).getLastPathSegment();
        return name == null ? "" : name;
    }
}
