// Stand-in for the message UI kit's widget customizer: the app's own dialogs.
package com.taobao.message.uikit.widget;

import android.app.Activity;
import android.app.Dialog;

public interface ICommonWidgetCustomizer {
    Dialog createDialog(Activity activity, String title, String content, String confirm, String cancel, boolean cancelable,
                        ICommonDialogCb callback);
}
