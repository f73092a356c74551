/*
 * Extends PanoramaView to turn on zooming, use a PhotoView as the placeholder, and move the rotate
 * layout 140 up from the bottom. It turns off the inherited server request and the inherited count
 * increase, so the rotate count comes only from setCurrentRotateNum. That method either stops
 * motion listening and hides the count, or restarts the count from the number the UI gives.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.diva.player.feature.zoom.PhotoView;

import app.support.DeviceInfo2;

public class ZoomablePanoramaView extends PanoramaView {
    public ZoomablePanoramaView(Context context) {
        super(context);
    }

    public ZoomablePanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomablePanoramaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        setZoomable(true);
    }

    @Override
    protected void addSubViews() {
        super.addSubViews();
        // This relies on super.addSubViews having created mRotateLayout. If it has no params, the
        // default bottom-right placement against mGEView is built again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRotateLayout.getLayoutParams();
        // 还原父view的layoutparams
        if (params == null) {
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DeviceInfo2.toPx(16));
            params.bottomMargin = DeviceInfo2.toPx(15);
            params.rightMargin = DeviceInfo2.toPx(15);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, mGEView.getId());
            params.addRule(RelativeLayout.ALIGN_RIGHT, mGEView.getId());
        }
        // The bottom margin is always replaced by 140, even on params that already existed.
        params.bottomMargin = DeviceInfo2.toPx(140);
        mRotateLayout.setLayoutParams(params);
    }

    @Override
    protected AliImageView getPlaceHolderView() {
        return new PhotoView(getContext());
    }

    @Override
    protected void getCurrentRotateCountNumberFromServer() {
        // dont send net request
    }

    @Override
    protected void increasedRotateCountNum() {
    }

    /**
     * A negative number unregisters this view as a motion listener and hides the count. Zero or
     * more sets that number as the base, clears the increase and shows the text for an increase of
     * 0.
     */
    public void setCurrentRotateNum(int rotateNumFromUI) {
        if (rotateNumFromUI < 0) {
            mGEView.unregisterMotionDetectorListener(this);
            mRotateCountTextView.setVisibility(View.GONE);
        } else {
            mGEView.registerMotionDetectorListener(this);
            initialCount = rotateNumFromUI;
            increaseCount = 0;
            mRotateCountTextView.setVisibility(View.VISIBLE);
            mRotateCountTextView.setText(ZoomablePanoramaView.super.getRotateCountTextViewValue(increaseCount));
        }
    }
}
