/*
 * Null checks that hand the argument back, so a caller can check and assign in one step; both
 * throw NullPointerException on null, the second with the given message.
 */
package com.taobao.message.filetransfer.utils;

/**
 * Argument checks for the file pages.
 */
public class ActivityUtils {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }
}
