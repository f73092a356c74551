// Stand-in for the cashier SDK's dialog (com.alipay.android.msp.ui.widget.dialog.FlybirdDialogImpl): an alert with the title, message and up to two buttons (the first negative, the last positive).
package com.alipay.android.msp.ui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import java.util.List;

public class FlybirdDialogImpl {

    public static Dialog showDialog(Context context, String title, String message, List<FlybirdDialogEventDesc> events) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        if (events != null && !events.isEmpty()) {
            FlybirdDialogEventDesc last = events.get(events.size() - 1);
            builder.setPositiveButton(last.text, last.listener);
            if (events.size() > 1) {
                builder.setNegativeButton(events.get(0).text, events.get(0).listener);
            }
        }
        return builder.show();
    }
}
