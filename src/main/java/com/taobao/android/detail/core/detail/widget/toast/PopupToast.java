/*
 * Shows a tip or an error message in a non-touchable PopupWindow centred over a
 * DetailCoreActivity's content. When the video dialog's window is visible, it is shown over that
 * dialog's view instead. The activity is held weakly. show does nothing once the activity is gone
 * or if the context is not a DetailCoreActivity. dismiss hides the popup if it is showing.
 */
package com.taobao.android.detail.core.detail.widget.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;

import java.lang.ref.WeakReference;

/**
 * 用PopupWindow展示Toast提示
 *
 */
public class PopupToast {

    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;
    /**
     * A weak reference, so this object does not keep the activity reachable.
     */
    private WeakReference<Context> activityRef;
    private PopupWindow popupWindow;
    private ToastView tipView;

    public PopupToast(Context context) {
        activityRef = new WeakReference<Context>(context);

        View view = LayoutInflater.from(context).inflate(2131494424, null);
        tipView = (ToastView) view.findViewById(2131366895);

        // Wraps its content and is created focusable, with touches disabled on the next line.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(false);


    }

    public void show(String text, int type) {
        if (activityRef.get() instanceof DetailCoreActivity) {

            DetailCoreActivity context = (DetailCoreActivity) activityRef.get();
            View rootView = context.getRootContentView();
            // Any failure along the dialog, window or decor view chain is swallowed, and the
            // activity's root content view is used as the anchor.
            try {
                if (context.getDetailController().videoDialogFragment != null) {// 视频窗口
                    if (context.getDetailController().videoDialogFragment.getDialog().getWindow().getDecorView().getVisibility() == View.VISIBLE) {
                        rootView = context.getDetailController().videoDialogFragment.getView();
                    }
                }
            } catch (Throwable t){
            }
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);

            // The popup is shown before its text is set. A type other than TYPE_INFO or TYPE_ERROR
            // shows it with whatever text the view held before.
            switch (type) {
                case TYPE_INFO:
                    tipView.showTip(text);
                    break;
                case TYPE_ERROR:
                    tipView.showError(text);
                    break;
            }
        }
    }

    public void dismiss() {
        // Does nothing if the popup is not showing. Any throwable from dismissing is ignored.
        try {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Throwable throwable) {
            // do nothing
        }
    }
}
