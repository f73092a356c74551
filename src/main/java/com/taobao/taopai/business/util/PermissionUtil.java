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
        for (String permission : PERMISSION_STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSION_STORAGE, REQ_STORAGE);
                return false;
            }
        }
        return true;
    }

    /** True when the answer is checkPermission's request and every permission was granted. */
    public static boolean handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQ_STORAGE || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static final int REQ_CAPTURE = 1002;

    /** Asks for the camera and the microphone when either is missing; true when it asked. */
    public static boolean requestIfNeeded(Activity activity) {
        String[] capture = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        for (String permission : capture) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, capture, REQ_CAPTURE);
                return true;
            }
        }
        return false;
    }
}
