package com.taobao.taopai.business.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for what a capture mode needs and is not yet granted: the camera and the microphone for a
 * video, the camera for a photo.
 */
public class PermissionHelper2 {

    public static final int REQUEST_CODE = 601;

    public static void checkVideoPermissions(Activity activity) {
        request(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    public static void checkPhotoPermissions(Activity activity) {
        request(activity, Manifest.permission.CAMERA);
    }

    /** The edit page's storage permission: true when held, else it is asked for. */
    public static boolean checkPermissions(Activity activity) {
        return request(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** True when the answer is to this helper's request and every permission was granted. */
    public static boolean handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        return grantResults.length > 0 && isGranted(grantResults);
    }

    /** True when every permission of the answer was granted. */
    public static boolean isGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean request(Activity activity, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
        return missing.isEmpty();
    }
}
