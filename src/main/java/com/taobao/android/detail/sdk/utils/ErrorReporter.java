package com.taobao.android.detail.sdk.utils;

import android.util.Log;

import app.support.LabelInfo;

/**
 * Reports a detail error with its module tag.
 */
public class ErrorReporter {

    public static void report(String tag, String msg, Throwable t) {
        Log.e("detail.error." + tag, msg, t);
    }

    /** Reports a labelled error: the label's key is the tag, its type, code and extras the message. */
    public static void report(LabelInfo label) {
        report(label.key, label.type + " " + label.text + " " + label.extras, null);
    }
}
