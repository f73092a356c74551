/*
 * Keeps at most one full-screen loading dialog open; a start while one is open does nothing, and a
 * single end closes it whatever the request type or number of starts. Cancelling the dialog also
 * finishes the activity when the context is one.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.taobao.android.purchase.core.PurchasePresenter;

public class LoadingDialogHandler implements LoadingHandler {
    /**
     * Non-null exactly while a dialog opened by this handler is showing.
     */
    private FullScreenDialog loadingDialog;

    @Override
    public void onLoadingStart(PurchasePresenter presenter, Context context, int type) {
        if (loadingDialog == null) {
            loadingDialog = new FullScreenDialog(context, 2131820814);
            View loadingView = View.inflate(context, 2131493918, null);
            loadingDialog.setContentView(loadingView);
            // The window layout is set before show: full screen, centered, with no dimming.
            loadingDialog.showCentered();
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    // A cancel closes the whole activity, not only the loading dialog.
                    if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            });
            loadingDialog.show();
        }
    }

    @Override
    public void onLoadingEnd(PurchasePresenter presenter, Context context, int type) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // The listener is cleared and the reference dropped, so the next start builds a fresh
            // dialog.
            loadingDialog.setOnCancelListener(null);
            loadingDialog = null;
        }
    }
}
