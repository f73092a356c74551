package com.taobao.taopai.business.view;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;

import com.taobao.taopai.android.widget.DelegateLayout;

/**
 * Places the camera area (every child of the record page's DelegateLayout) at the video's aspect
 * ratio inside the preview, above the bottom padding and by the gravity given, and reports the
 * rect to the layout listener and the inset adjuster (the curtain around the area).
 */
public class BindingCameraArea implements DelegateLayout.Delegate {

    public interface ViewLayoutListener {
        void onLayout(View view, int left, int top, int right, int bottom);
    }

    private final DelegateLayout layout;
    private ViewLayoutListener layoutListener;
    private ViewLayoutListener insetAdjuster;
    private int gravity = Gravity.CENTER;
    private int videoWidth;
    private int videoHeight;
    private int bottomPadding;

    public BindingCameraArea(DelegateLayout layout) {
        this.layout = layout;
        layout.setDelegate(this);
    }

    public void setLayoutListener(ViewLayoutListener listener) {
        this.layoutListener = listener;
    }

    public void setInsetAdjuster(ViewLayoutListener adjuster) {
        this.insetAdjuster = adjuster;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        layout.requestLayout();
    }

    /** The preview size is the camera's; the area takes the video's aspect ratio. */
    public void updateLayout(int videoWidth, int videoHeight, int previewWidth, int previewHeight, int bottomPadding) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.bottomPadding = bottomPadding;
        layout.requestLayout();
    }

    @Override
    public void onLayout(DelegateLayout view, boolean changed, int left, int top, int right, int bottom) {
        final int width = right - left;
        final int height = Math.max(0, bottom - top - bottomPadding);
        int areaWidth = width;
        int areaHeight = height;
        if (videoWidth > 0 && videoHeight > 0 && (gravity & Gravity.FILL) != Gravity.FILL) {
            // width-fit, e.g. 1080 wide for 3:4 gives 1440 high; taller than the room: height-fit
            areaHeight = width * videoHeight / videoWidth;
            if (areaHeight > height) {
                areaHeight = height;
                areaWidth = height * videoWidth / videoHeight;
            }
        }
        Rect area = new Rect();
        Gravity.apply(gravity, areaWidth, areaHeight, new Rect(0, 0, width, height), area);
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            child.measure(View.MeasureSpec.makeMeasureSpec(area.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(area.height(), View.MeasureSpec.EXACTLY));
            child.layout(area.left, area.top, area.right, area.bottom);
        }
        if (layoutListener != null) {
            layoutListener.onLayout(view, area.left, area.top, area.right, area.bottom);
        }
        if (insetAdjuster != null) {
            insetAdjuster.onLayout(view, area.left, area.top, area.right, area.bottom);
        }
    }
}
