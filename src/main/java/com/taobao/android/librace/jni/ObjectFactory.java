/*
 * Loads three native libraries once at class initialisation and, only if all of them load, hands a
 * new instance to native code through nClassInitialize. That instance serves as a
 * Handler.Callback: each message carries an Object[] naming an action in its first slot, which
 * handleMessage routes to the zip, download or result-callback helpers.
 */
package com.taobao.android.librace.jni;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.librace.resource.RaceDownloadHelper;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.android.librace.resource.RaceZipHelper;

public class ObjectFactory implements Handler.Callback {
    public static transient volatile IpChange $ipChange;
    public static final String TAG = "ObjectFactory";
    public static Throwable loadError;
    private static boolean libraryLoaded;

    static {
        // A failure in any library skips the loads after it and is kept in loadError, leaving
        // libraryLoaded false.
        try {
            System.loadLibrary("AliCVKit");
            System.loadLibrary("Face3D");
            System.loadLibrary("race");

            libraryLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "Load Race library error ", e);
            libraryLoaded = false;
            loadError = e;
        }
        // Registration waits for a full load, since calling a native method whose library is
        // absent throws UnsatisfiedLinkError.
        if (libraryLoaded){
            nClassInitialize(new ObjectFactory());
        }
    }

    private static native void nClassInitialize(ObjectFactory objectFactory);

    public static boolean isLibraryLoaded() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("a.()Z")).booleanValue();
        }
        return libraryLoaded;
    }


    @Override
    public boolean handleMessage(Message msg) {
        Object[] args;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ((Boolean)ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", this, msg)).booleanValue();
        }
        Object object = msg.obj;
        // obj is an Object[] whose first element names the requested action
        args = (Object[])object;
        if (args.length <= 0){
            return false;
        }
        String message = (String)args[0];
        if (TextUtils.equals(message,"doUnZipFile")){
            // Each action demands an exact array length counting the name: {"doRaceDownload", a,
            // b, 5L} has four elements and runs, while three elements return false without calling
            // anything.
            if (args.length != 5){
                return false;
            }
            // The fifth element must be a boxed Long, since the cast unboxes it.
            RaceZipHelper.unZipFile((String)args[1],(String)args[2],(String)args[3],(long)args[4]);
        }else if (TextUtils.equals(message,"isExistZipCacheFile")){
            if (args.length != 3){
                return false;
            }
            // the result is handed back in the first slot
            args[0] = RaceDownloadHelper.isExistZipCacheFile((String) args[1], (String)args[2]);
        }else if (TextUtils.equals(message,"doRaceDownload")){
            if (args.length != 4){
                return false;
            }
            RaceDownloadHelper.download((String)args[1], (String)args[2], (long)args[3]);
        }else if (TextUtils.equals(message,"onRaceDownLoaderFinish")){
            if (args.length != 3){
                return false;
            }
            RaceResourceManager.ResultCallback callback = (RaceResourceManager.ResultCallback) args[1];
            String errorMessage = (String)args[2];
            // An empty error string means success, so the callback gets true with that empty
            // string.
            if (!errorMessage.isEmpty()) {
                callback.onResult(false,errorMessage);
            }else {
                callback.onResult(true,errorMessage);
            }
        }else {
            // Unknown actions return false; each handled action falls through to true.
            return false;
        }
        return true;
    }
}
