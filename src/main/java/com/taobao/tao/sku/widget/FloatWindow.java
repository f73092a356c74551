/*
 * Puts a text label into a host FrameLayout, placed relative to an anchor view, and keeps a static
 * reference to the label that is showing. show first dismisses whichever label is up, then reads
 * both views' window positions to set the label's margins. dismiss removes the label held in
 * sShowing.
 */
package com.taobao.tao.sku.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.support.DeviceInfo2;

/**
 * A property value's description, floating above the value in the page's content frame. One shows at a time:
 * showing another, or dismiss(), takes the last one away.
 */
public class FloatWindow {

    /**
     * Shared by all instances; this single reference is what limits the screen to one label at a
     * time.
     */
    private static FloatWindow sShowing;

    private final FrameLayout mHost;
    private final View mAnchor;
    private final TextView mText;

    private FloatWindow(FrameLayout host, View anchor, String text) {
        mHost = host;
        mAnchor = anchor;
        mText = new TextView(host.getContext());
        mText.setText(text);
        mText.setTextColor(Color.WHITE);
        mText.setBackgroundColor(0xCC333333);
        mText.setPadding(DeviceInfo2.SIZE_8, DeviceInfo2.SIZE_4, DeviceInfo2.SIZE_8, DeviceInfo2.SIZE_4);
    }

    public static FloatWindow create(FrameLayout host, View anchor, String text) {
        return new FloatWindow(host, anchor, text);
    }

    public void show() {
        dismiss();
        if (mHost == null) {
            return;
        }
        int[] hostPos = new int[2];
        int[] anchorPos = new int[2];
        mHost.getLocationInWindow(hostPos);
        mAnchor.getLocationInWindow(anchorPos);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins are the anchor's offset inside the host. For example, a host top at 100 and
        // an anchor top at 400 with height 60 give a topMargin of 400-100-60 = 240, which is one
        // anchor height above the anchor.
        params.leftMargin = anchorPos[0] - hostPos[0];
        // A negative top is clamped to 0. For example, an anchor at 130 with height 60 under a
        // host at 100 gives -30, which becomes 0.
        params.topMargin = Math.max(0, anchorPos[1] - hostPos[1] - mAnchor.getHeight());
        mHost.addView(mText, params);
        sShowing = this;
    }

    public static void dismiss() {
        if (sShowing != null) {
            sShowing.mHost.removeView(sShowing.mText);
            sShowing = null;
        }
    }
}
