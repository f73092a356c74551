/*
 * Holds the alert's texts and listeners until show() builds a new AlertDialog from their current
 * values. It keeps that dialog so dismiss() can close it. Setters called after show() change
 * nothing on screen until show() is called again.
 */
package app.support;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * The order page's alert: a title, a message with its error code, a confirm button and, when a cancel listener is
 * set, a cancel button. Each button hands the dialog to its listener, which dismisses it.
 */
public class PurchaseDialog {

    private final Context context;
    private String title;
    private String message;
    private String errorCode;
    private DialogConfirmListener confirmListener;
    private DialogCancelListener cancelListener;
    private AlertDialog dialog;

    public PurchaseDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setConfirmListener(DialogConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(DialogCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void show() {
        // Not cancelable, so only the buttons close it. With message "Failed" and code "E01" the
        // text is "Failed", a new line, then "(E01)". An empty code shows the message alone.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(errorCode) ? message : message + "\n(" + errorCode + ")")
                .setCancelable(false)
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Without a confirm listener the button falls back to this class's own
                        // dismiss().
                        if (confirmListener != null) {
                            confirmListener.onConfirm(PurchaseDialog.this);
                        } else {
                            dismiss();
                        }
                    }
                });
        // The cancel listener is read when show() runs, so a listener set afterwards adds no
        // button.
        if (cancelListener != null) {
            builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    cancelListener.onCancel(PurchaseDialog.this);
                }
            });
        }
        // The reference is replaced on each show(), so dismiss() reaches only the latest dialog.
        dialog = builder.show();
    }

    public void dismiss() {
        // Before the first show() there is no dialog, and dismiss() does nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface DialogConfirmListener {
        void onConfirm(PurchaseDialog dialog);
    }

    public interface DialogCancelListener {
        void onCancel(PurchaseDialog dialog);
    }
}
