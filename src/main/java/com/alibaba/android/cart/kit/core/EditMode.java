/*
 * Three engine editing modes. parse maps an exact constant name to its mode, and returns NON after
 * logging the exception for unknown or null input.
 */
package com.alibaba.android.cart.kit.core;

import android.util.Log;

import app.support.LogUtil;

/**
 * Engine editing mode.
 *
 */
public enum EditMode {

    NON,
    EDIT,
    EDIT_ALL;
    private static final String LOG_TAG = "EditMode";

    public static EditMode parse(String mode) {
        EditMode result = NON;
        try {
            result = Enum.valueOf(EditMode.class, mode);
        } catch (Exception e) {
            LogUtil.log(LOG_TAG, Log.getStackTraceString(e));
        }
        return result;
    }
}
