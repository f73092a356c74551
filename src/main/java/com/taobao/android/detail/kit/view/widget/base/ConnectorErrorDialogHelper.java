/*
 * Holds a dialog with the context, view and callback it works with, and tears them down. stop
 * dismisses the dialog only if one exists, and release stops first, then drops every reference.
 */
package com.taobao.android.detail.kit.view.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import app.support.DetailLogger;

public class ConnectorErrorDialogHelper {

    private Context context;
    private View view;
    private ConnectorErrorCallback callback;
    private Dialog dialog;

    /**
     * Cleared only by stop, and only when a dialog exists.
     */
    private boolean active;

    public void stop() {
        if (dialog != null) {
            active = false;
            DetailLogger.logInfo("ConnectorErrorDialog", "stop");
            dialog.dismiss();
        }
    }


    public void release() {
        // Must run before the dialog field is nulled, or the dialog could no longer be dismissed.
        stop();

        view = null;
        if(dialog != null){
            dialog = null;
        }
        context = null;
        callback = null;
    }
}
