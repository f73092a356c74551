/*
 * Modal message dialog that shows one line of text from its own layout and ignores touches outside
 * it. When built with handleBackEvent true, it listens to its own key events and swallows back, so
 * the back key cannot close it.
 */
package com.taobao.taopai.business.view.share;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public class MessageDialog extends Dialog implements DialogInterface.OnKeyListener{
    private final TextView mMessageView;

    public MessageDialog(Context context) {
        this(context, false);
    }

    public MessageDialog(Context context, boolean handleBackEvent) {
        super(context, R.style.taopai_message_dialog);
        setCanceledOnTouchOutside(false);
        View contentView = getLayoutInflater().inflate(R.layout.taopai_share_dialog_message_view, null);
        mMessageView = (TextView) contentView.findViewById(R.id.tv_message);
        setContentView(contentView);
        if (handleBackEvent) {
            setOnKeyListener(this);
        }
    }

    public void setMessage(String message) {
        mMessageView.setVisibility(View.VISIBLE);
        mMessageView.setText(message);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes every back event, both down and up, which stops the default
        // cancel; other keys return false and keep their normal handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
