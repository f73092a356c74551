package com.taobao.taopai.business.image.edit.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning dialog the taopai pages show while they load or process: a message under a spinner
 * that stays until hidden.
 */
public class ProgressDialog2 extends ProgressDialog {

    public ProgressDialog2(Context context) {
        super(context);
        setCancelable(false);
    }
}
