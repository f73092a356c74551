package app.support;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The cart's loading dialog: a spinner while a request runs.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public LoadingDialog(Context context, boolean cancelable) {
        this(context);
        setCancelable(cancelable);
    }
}
