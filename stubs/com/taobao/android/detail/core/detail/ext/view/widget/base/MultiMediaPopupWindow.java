// Stand-in for the detail SDK's full-screen gallery popup: shows a gallery view over the page until back is pressed.
package com.taobao.android.detail.core.detail.ext.view.widget.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class MultiMediaPopupWindow extends PopupWindow {
    private final Activity activity;

    public MultiMediaPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
    }

    /**
     * Shows the view at the given size (-1: the whole screen). On dismiss the view is taken out of
     * the popup, so its owner can put it back, and then the listener is told.
     */
    public void popGallery(final View view, int width, int height, final OnDismissListener listener) {
        if (isShowing()) {
            dismiss();
        }
        setWidth(width);
        setHeight(height);
        setContentView(view);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
