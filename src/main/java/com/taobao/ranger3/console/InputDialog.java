/*
 * Builds, but does not show, an alert dialog holding a single-line text field prefilled with text;
 * the caller must call show() on the returned builder. Cancel just closes the dialog, and OK
 * passes the field's text, possibly empty, to the listener.
 */
package com.taobao.ranger3.console;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 单行输入框对话框，确定时把输入交给 listener
 */
public class InputDialog {

    public interface InputListener {
        void onInput(String input);
    }

    public static AlertDialog.Builder create(Context context, String text, final InputListener listener) {
        // The click handler captures this field, so OK reads whatever the user has typed at that
        // moment.
        final EditText edit = new EditText(context);
        edit.setSingleLine();
        edit.setText(text);
        return new AlertDialog.Builder(context)
                .setView(edit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onInput(edit.getText().toString());
                    }
                });
    }
}
