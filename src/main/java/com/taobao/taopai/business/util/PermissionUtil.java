package com.taobao.taopai.business.util;

import android.Manifest;

/**
 * The permission groups the capture screens ask for, each as the array requestPermissions takes.
 */
public class PermissionUtil {

    public static final String[] PERMISSION_CAMERA = {Manifest.permission.CAMERA};

    public static final String[] PERMISSION_MIC = {Manifest.permission.RECORD_AUDIO};

    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
