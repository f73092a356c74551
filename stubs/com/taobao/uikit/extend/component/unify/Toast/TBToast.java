// Stand-in for the uikit toast: a short platform toast.
package com.taobao.uikit.extend.component.unify.Toast;

import android.view.WindowManager;
import android.widget.TextView;

import android.content.Context;
import android.widget.Toast;

public class TBToast {
    private final Toast toast;
    private final Context context;
    private final CharSequence text;
    private TextView textView;

    private TBToast(Toast toast, Context context, CharSequence text) {
        this.toast = toast;
        this.context = context;
        this.text = text;
    }

    public static TBToast makeText(Context context, CharSequence text) {
        return new TBToast(Toast.makeText(context, text, Toast.LENGTH_SHORT), context, text);
    }

    /** The toast's text view; a platform text toast shows its own, so this one only holds the text. */
    public TextView getTextView() {
        if (textView == null) {
            textView = toast.getView() instanceof TextView ? (TextView) toast.getView() : new TextView(context);
            textView.setText(text);
        }
        return textView;
    }

    public WindowManager getWindowManager() {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
