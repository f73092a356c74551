package app.support;

import android.content.Context;
import android.util.Log;

import com.taobao.tphome.solibs.ZipSystemLoader;

/**
 * Loads the native wasm runtime the mini-apps' wasm workers run on, from the given path or else by its name.
 */
public class WasmLibLoader {
    private static final String TAG = "WasmLibLoader";
    private static volatile boolean loaded;

    /** True once the library is in; false when it cannot be loaded (it does not ship with this build). */
    public static synchronized boolean load(Context context, String libraryPath) {
        if (loaded) {
            return true;
        }
        try {
            if (libraryPath != null) {
                System.load(libraryPath);
            } else {
                ZipSystemLoader.loadLibrary("wasm");
            }
            loaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "wasm runtime not loaded", e);
        }
        return loaded;
    }
}
