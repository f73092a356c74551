/*
 * Shows a VideoImageMedia through the GPUImageMediaView base and passes reset and control timing
 * calls on to it, but only while the view is attached to a root view.
 */
package com.taobao.gpuviewx.view.video;

import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.RootView;

public class VideoView extends GPUImageMediaView {

    /**
     * Set by attach and cleared by detach, so that timing calls made while the view is off the
     * root are dropped.
     */
    private boolean mAttached;
    private VideoImageMedia mVideoImageMedia;

    public void setVideoImageMedia(VideoImageMedia videoImageMedia) {
        // The media is kept here as well as handed to setImageMedia, so that onReset and
        // onControlled can reach its video-specific reset and control methods.
        mVideoImageMedia = videoImageMedia;
        setImageMedia(mVideoImageMedia);
    }

    @Override
    public void onAttachToRootView(RootView rootView) {
        super.onAttachToRootView(rootView);
        mAttached = true;
    }

    @Override
    public void onDetachFromRootView(RootView rootView) {
        super.onDetachFromRootView(rootView);
        mAttached = false;
    }

    public void onReset(long renderTime) {
        // A view that is detached or has no media does nothing, and a null media is not treated as
        // an error.
        if (mAttached && mVideoImageMedia != null) {
            mVideoImageMedia.reset(renderTime);
        }
    }

    public void onControlled(long renderTime) {
        if (mAttached && mVideoImageMedia != null) {
            mVideoImageMedia.control(renderTime);
        }
    }
}
