package app.support;

import android.content.Context;

/**
 * The cart kit's dialogs: its loading dialog.
 */
public class ToastUtil {

    public static LoadingDialog createLoadingDialog(Context context) {
        return context == null ? null : new LoadingDialog(context);
    }

    /**
     * The campaign billboard shown over a listed item's row. This app has no billboard view, so the
     * billboard carries none and the row shows none.
     */
    public static android.widget.Toast billboard(Context context) {
        return new android.widget.Toast(context);
    }

    public static void show(Context context, String text, int duration) {
        android.widget.Toast.makeText(context, text, duration).show();
    }

    public static void showToast(Context context, int textId, int duration) {
        show(context, context.getString(textId), duration);
    }
}
