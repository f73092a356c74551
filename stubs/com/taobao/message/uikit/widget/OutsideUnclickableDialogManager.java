// Stand-in for the message UI kit's dialog manager: shows and closes a page's dialogs.
package com.taobao.message.uikit.widget;

import android.app.Activity;
import android.app.Dialog;

public class OutsideUnclickableDialogManager {
    private final Activity activity;

    public OutsideUnclickableDialogManager(Activity activity) {
        this.activity = activity;
    }

    public void init() {
    }

    public void showDialog(Dialog dialog) {
        if (dialog != null && !activity.isFinishing()) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Closes the page's popup (this stand-in shows none). */
    public void dismissmPopupWindow() {
    }
}
