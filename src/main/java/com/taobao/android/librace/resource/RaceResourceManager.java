package com.taobao.android.librace.resource;

import android.content.Context;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.jni.ObjectFactory;

import java.io.File;

import tb.AppCacheDir;

public class RaceResourceManager {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "RaceResourceManager";
    /**
     * Read once when this class initializes, which also triggers ObjectFactory's static library
     * loading.
     */
    public static boolean libraryLoaded = ObjectFactory.isLibraryLoaded();

    public interface ResultCallback {
        /**
         * Reports the outcome of a download; error is empty on success.
         *
         * @param isDownLoaded whether the download succeeded
         * @param error        the error message, empty on success
         */
        public void onResult(boolean isDownLoaded, String error);
    }

    /**
     * Told when the engine's built-in resources are in place, or why not.
     */
    public interface RaceDownLoaderListener {
        void onSuccess(File materialFile, String packageName, String modelMode);

        void onFailed(int code, String errormsg);
    }

    /**
     * Points the engine at its cache folder, where it fetches its built-in resources; the listener
     * gets that folder on success. The package and model names are the engine's own, not known
     * here, so they come as null.
     */
    public static void downLoadBuildInResource(Context ctx, RaceDownLoaderListener listener) {
        File cacheFolder = new File(AppCacheDir.a(ctx), "RACE_RES");
        setAndroidCachePath(ctx, (isDownLoaded, error) -> {
            if (isDownLoaded) {
                listener.onSuccess(cacheFolder, null, null);
            } else {
                listener.onFailed(-1, error);
            }
        });
    }

    public static void setAndroidCachePath(Context ctx, ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(Landroid/content/Context;Lcom/taobao/android/librace/resource/RaceResourceManager$a;)V", ctx, callback);
            return;
        }
        // The cache lives in a RACE_RES folder, created when absent.
        File mRaceCacheFile = new File(AppCacheDir.a(ctx), "RACE_RES");
        if (!mRaceCacheFile.exists()) {
            mRaceCacheFile.mkdirs();
        }
        final String racePath = mRaceCacheFile.getPath();
        if (racePath.isEmpty()) {
            Log.e(TAG, "racePath is empty!");
            return;
        }
        // Without the native libraries this logs and reports failure to the callback.
        if (libraryLoaded) {
            nSetAndroidCachePath(racePath, callback);
        } else {
            Log.e(TAG, "nSetAndroidCachePath LibraryLoaded failed!");
            if (callback != null) {
                callback.onResult(false, "native libraries not loaded");
            }
        }

    }

    private static native void nSetAndroidCachePath(String path, ResultCallback callback);

    /**
     * Forwards ptr and errorMessage unchanged to native code. When the libraries are missing
     * nothing is forwarded.
     */
    public static void runCallBackFunc(long ptr, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(JLjava/lang/String;)V", new Object[]{ptr, errorMessage});
            return;
        }
        if (libraryLoaded) {
            nRunCallBackFunc(ptr, errorMessage);
        } else {
            Log.e(TAG, "nRunCallBackFunc LibraryLoaded failed!");
        }

    }

    private static native void nRunCallBackFunc(long ptr, String errorMessage);

}
