/*
 * Holds a hint string and a hint text view and image view inside a container, and posts every
 * public call to a main-thread handler. showHint stores the hint, hideHint sets both views to GONE
 * but keeps them attached, and clearHint cancels the pending hide tasks and detaches both views.
 * All three calls share one handler, so their steps run in the order they were called.
 */
package com.taobao.taopai.stage.guide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.librace.MediaChainEngine;

public class GuideHintView implements MediaChainEngine.BizCallBackListener {

    private FrameLayout container;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView hintText;
    private String text;
    private ImageView hintImage;

    private Runnable imageHideTask;
    private Runnable textHideTask;

    private void setHintText(final String hint) {
        text = hint;
    }


    public void showHint(final String hint) {
        final GuideHintView that = this;
        handler.post(new Runnable() {
            @Override
            public void run() {
                that.setHintText(hint);
            }
        });
    }

    public void hideHint() {
        final GuideHintView that = this;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                that.hideViews();
            }
        });
    }

    private void hideViews() {
        if (hintText != null) {
            hintText.setVisibility(View.GONE);
        }
        if (hintImage != null) {
            hintImage.setVisibility(View.GONE);
        }
    }

    public void clearHint() {
        final GuideHintView that = this;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                that.removeViews();
            }
        });

    }

    private void removeViews() {
        if (hintText == null && hintImage == null) {
            return;
        }
        // Pending hide tasks are cancelled first, so none of them can run against views that are
        // being detached.
        this.handler.removeCallbacks(imageHideTask);
        this.handler.removeCallbacks(textHideTask);
        this.container.removeView(hintText);
        this.container.removeView(hintImage);

        // With both references cleared, a repeated clearHint stops at the early return.
        hintImage = null;
        hintText = null;
    }

}
