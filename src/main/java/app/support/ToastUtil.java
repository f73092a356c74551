package app.support;

import android.content.Context;

/**
 * The cart kit's dialogs: its loading dialog.
 */
public class ToastUtil {

    public static LoadingDialog createLoadingDialog(Context context) {
        return context == null ? null : new LoadingDialog(context);
    }
}
