// Stand-in for the message UI kit's dialog callback.
package com.taobao.message.uikit.widget;

import android.app.Dialog;

public interface ICommonDialogCb {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
