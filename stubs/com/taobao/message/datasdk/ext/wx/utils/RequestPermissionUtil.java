// Stand-in for the Wangxin SDK's permission helper: reading storage goes on when the permission is held, else it is asked for and the caller hears an error.
package com.taobao.message.datasdk.ext.wx.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class RequestPermissionUtil {
    public static void requestReadSdCardPermission(Activity activity, IWxCallback callback) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callback.onSuccess();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            callback.onError(-1, "permission denied");
        }
    }
}
