/*
 * Shows a tip or error message in a short, centred system Toast whose custom view is the inflated
 * layout containing a ToastView. The same Toast and view are reused for every show call.
 */
package com.taobao.android.detail.core.detail.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * 使用Toast展示Toast提示
 *
 */
public class SimpleToast {

    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;
    private Context context;
    private Toast toast;
    private ToastView tipView;

    public SimpleToast(Context context) {

        this.context = context;
        View view = LayoutInflater.from(context).inflate(2131494424, null);
        tipView = (ToastView) view.findViewById(2131366895);

        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);//居中弹出
        toast.setView(view);
    }

    public void show(String text, int type) {
        // A type other than TYPE_INFO or TYPE_ERROR still shows the toast, with the text the view
        // held from the previous call.
        switch (type) {
            case TYPE_INFO:
                tipView.showTip(text);
                break;
            case TYPE_ERROR:
                tipView.showError(text);
                break;
        }

        toast.show();
    }
}
