// Stand-in for the cashier SDK's dialog button (com.alipay.android.msp.ui.widget.dialog.FlybirdDialogEventDesc): its text and click listener.
package com.alipay.android.msp.ui.widget.dialog;

import android.content.DialogInterface;

public class FlybirdDialogEventDesc {

    public final String text;
    public final DialogInterface.OnClickListener listener;

    public FlybirdDialogEventDesc(String text, DialogInterface.OnClickListener listener) {
        this.text = text;
        this.listener = listener;
    }
}
