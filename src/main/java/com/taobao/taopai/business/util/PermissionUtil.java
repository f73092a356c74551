package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The permission groups the capture screens ask for, each as the array requestPermissions takes.
 */
public class PermissionUtil {

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    public static final String[] PERMISSION_MIC = {Manifest.permission.RECORD_AUDIO};

    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static final int REQ_STORAGE = 1001;

    /** True when the storage permissions are held; otherwise asks for them and answers false. */
    public static boolean checkPermission(Activity activity) {
        return !requestIfMissing(activity, PERMISSION_STORAGE, REQ_STORAGE);
    }

    /** True when the answer is checkPermission's request and every permission was granted. */
    public static boolean handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        return requestCode == REQ_STORAGE && grantResults.length > 0 && PermissionHelper2.isGranted(grantResults);
    }

    private static final int REQ_CAPTURE = 1002;

    /** Asks for the camera and the microphone when either is missing; true when it asked. */
    public static boolean requestIfNeeded(Activity activity) {
        String[] capture = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        return requestIfMissing(activity, capture, REQ_CAPTURE);
    }

    /** Asks for all of the permissions when any is missing; true when it asked. */
    private static boolean requestIfMissing(Activity activity, String[] permissions, int requestCode) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return true;
            }
        }
        return false;
    }
}
