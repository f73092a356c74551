package com.alibaba.wireless.aliprivacy;

/**
 * The kinds of authorization that can be checked and requested; each stands for a group of
 * Android permissions.
 */
public enum AuthType {
    SMS,
    CONTACTS,
    CALENDAR,
    ALBUM,
    STORAGE,
    LOCATION,
    PHONE,
    CAMERA,
    SENSORS,
    MICROPHONE
}
