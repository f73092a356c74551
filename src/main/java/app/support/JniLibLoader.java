/*
 * Loads native libraries by name through ZipSystemLoader or by file path through System.load. One
 * shared map keyed by the given string keeps each outcome, so a repeated call returns the first
 * result without loading again, and a failure is never retried.
 */
package app.support;

import android.util.Log;

import com.taobao.tphome.solibs.ZipSystemLoader;

import java.io.File;
import java.util.HashMap;

public class JniLibLoader {
    private static HashMap<String, Boolean> loadResults = new HashMap<>(1);

    public static boolean loadLibrary(String path) {
        Boolean loadResult = loadResults.get(path);
        if (loadResult != null) return loadResult;

        boolean result = false;
        try {
            ZipSystemLoader.loadLibrary(path);
            result = true;
        } catch (Throwable e) {
            Log.e("diva_JniLoadHelper", "load jni lib [" + path + "] failed.", e);
        }

        loadResults.put(path, result);
        return result;
    }
    public static boolean loadLibraryFromPath(String path) {
        File file = new File(path);
        // A missing file returns false before the cache is checked and is not cached, so a later
        // call can still load it once the file exists.
        if (!file.exists()) return false;

        Boolean loadResult = loadResults.get(path);
        if (loadResult != null) return loadResult;

        boolean result = false;
        try {
            System.load(path);
            result = true;

            String log = "load jni lib [" + path + "] success.";
        } catch (Throwable e) {
            Log.e("diva_JniLoadHelper", "load jni lib [" + path + "] failed.", e);
        }

        loadResults.put(path, result);
        return result;
    }

}
