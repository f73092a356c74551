/*
 * Shows one shared confirm dialog at a time from a lazily created static instance, with the
 * message text and two buttons wired to a ConfirmListener. show ignores calls while the dialog is
 * visible. Either button or the back key dismisses it and drops the dialog, so the next show
 * inflates a fresh layout. Only a button press reaches the listener.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

@SuppressLint("NewApi")
public class ConfirmDialog2 {

    public static ConfirmDialog2 instance;

    private AlertDialog dialog;

    public static ConfirmDialog2 getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog2();
        }
        return instance;
    }

    public void show(Context context, String title, String message, ConfirmListener listener) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = null;
        // A dialog that exists but is hidden is reused by rebinding its current window view;
        // otherwise a new layout and dialog are built against the given context.
        if (dialog == null) {
            view = View.inflate(context, R.layout.__wml_confirm_dialog, null);
            dialog = new AlertDialog.Builder(context,
                    R.style.SimpleDialogStyle).create();
        } else {
            view = dialog.getWindow().getDecorView();
        }
        bindButtons(view, context, title, message, listener);
        dialog.setCancelable(false);
        dialog.show();
        // Content is set after show() because AlertDialog installs its own layout when first
        // shown, which would replace a view set earlier.
        dialog.getWindow().setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // 打开 Dialog 后，点击 back 键，dialog 消失
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Cancelable is false, so back closes the dialog only through this check, without
                // telling the listener; returning false leaves the event to default handling.
                // Repeat count zero holds for both the down and the up event, so dismiss may run
                // twice, which its null and isShowing checks allow.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
    }


    private void bindButtons(View view, Context context, String title, String message,ConfirmListener listener) {
        TextView cancelBtn = (TextView) view.findViewById(R.id.lab_confirm_cancel);
        TextView confirmBtn = (TextView) view.findViewById(R.id.lab_confirm_confirm);
        TextView messageElem = (TextView) view.findViewById(R.id.lab_confirm_message);
        messageElem.setText(message);
        ButtonClickListener clickListener = new ButtonClickListener(listener,context);
        cancelBtn.setOnClickListener(clickListener);
        confirmBtn.setOnClickListener(clickListener);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }


    class ButtonClickListener implements View.OnClickListener {

        ConfirmListener listener;
        Context context;
        public ButtonClickListener(ConfirmListener listener, Context context) {
            this.listener = listener;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.lab_confirm_cancel) {
                listener.onCancel();
            } else if (id == R.id.lab_confirm_confirm) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
