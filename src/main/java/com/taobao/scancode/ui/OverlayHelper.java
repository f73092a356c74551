/*
 * Shows a view centred on a full-screen, translucent dark layer placed over an activity's content,
 * and removes both when the layer is tapped. showOverlay builds the layer and nests the view
 * inside it. It wires the layer's click to dismissOverlay, which detaches the layer from its
 * parent and then the view from the layer, and then calls the optional callback.
 */
package com.taobao.scancode.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OverlayHelper {

    public static void showOverlay(final Activity activity, final View view,
            final DismissCallback callback) {

        // A clickable content view consumes its own taps, so tapping the content does not reach
        // the backdrop's listener and close the overlay.
        view.setClickable(true);

        final FrameLayout parent = new FrameLayout(activity);
        parent.setBackgroundColor(Color.parseColor("#cc000000"));

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        parent.setLayoutParams(layoutParams);
        // The layer is added on top of the activity's existing content, so it covers the whole
        // window rather than replacing what is there.
        activity.addContentView(parent, layoutParams);

        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        contentViewParams.gravity = Gravity.CENTER;
        view.setLayoutParams(contentViewParams);
        parent.addView(view, contentViewParams);

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissOverlay(view);
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
    }

    /**
     * Expects the view that was passed to showOverlay. It removes that view's parent, the
     * backdrop, first, and then the view itself. If the view has no parent, the first call
     * receives null and returns at once.
     */
    public static void dismissOverlay(View view) {
        removeViewSafely((ViewGroup) view.getParent());
        removeViewSafely(view);
    }

    private static void removeViewSafely(View view) {
        if (view == null) {
            return;
        }
        // Any exception thrown while removing is caught and ignored, so a second dismiss, or a
        // dismiss on already detached views, does nothing.
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent == null) {
                return;
            }
            parent.removeView(view);
        } catch (Throwable e) {
        }
    }

    public interface DismissCallback {

        void onDismiss();

    }
}
