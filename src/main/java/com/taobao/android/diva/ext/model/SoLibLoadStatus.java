package com.taobao.android.diva.ext.model;

/**
 * Where the panorama's native library stands: not looked at yet, waiting for (or in) a download,
 * downloaded, loaded, or not supported on this device.
 */
public enum SoLibLoadStatus {
    STATUS_UNDEFINED,
    STATUS_SO_TO_BE_DOWNLOAD,
    STATUS_SO_DOWNLOADING,
    STATUS_SO_DOWNLOADED,
    STATUS_INITIALIZED,
    STATUS_NOT_SUPPORTED
}
