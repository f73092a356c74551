/*
 * Video version of the blurred-background view. It keeps the background and content VideoViews so
 * that reset and seek-like calls can reach both players.
 */
package com.taobao.ugcvision.liteeffect.widget;

import com.taobao.gpuviewx.support.gaussian.GaussianBlurViewGroup;
import com.taobao.gpuviewx.view.GPUFrameLayout;
import com.taobao.gpuviewx.view.GPUImageMediaView;
import com.taobao.gpuviewx.view.GPUView;
import com.taobao.gpuviewx.view.video.VideoImageMedia;
import com.taobao.gpuviewx.view.video.VideoView;

/**
 * 视频居中显示，比例与视图不符时以模糊背景填充
 */
public class GPUBlurBgVideoView extends GPUBlurBgMediaView<VideoImageMedia> {

    /**
     * Set only when createBg runs, so it stays null when the ratios match.
     */
    private VideoView mBgVideoView;
    private VideoView mContentVideoView;

    public GPUBlurBgVideoView(int width, int height, float gaussianBlurLevel) {
        super(width, height, gaussianBlurLevel);
    }

    @Override
    protected GPUView createBg() {
        GaussianBlurViewGroup blurViewGroup = new GaussianBlurViewGroup(true);
        VideoView videoView = new VideoView();
        videoView.setScaleType(GPUImageMediaView.ScaleType.CENTER_CROP);
        videoView.setVideoImageMedia(mImageMedia);
        blurViewGroup.addView(videoView, new GPUFrameLayout.LayoutParams(mWidth, mHeight));
        blurViewGroup.setGaussianBlurLevel(mBlurLevel);
        mBgVideoView = videoView;
        return blurViewGroup;
    }

    @Override
    protected GPUView createContent() {
        VideoView videoView = new VideoView();
        videoView.setScaleType(GPUImageMediaView.ScaleType.CENTER_INSIDE);
        videoView.setVideoImageMedia(mImageMedia);
        mContentVideoView = videoView;
        return videoView;
    }

    /**
     * Forwards the time to each existing video view; the null checks cover a background that was
     * never created.
     */
    public void onReset(long atTimeUS) {
        if (mBgVideoView != null) {
            mBgVideoView.onReset(atTimeUS);
        }
        if (mContentVideoView != null) {
            mContentVideoView.onReset(atTimeUS);
        }
    }

    /**
     * Same forwarding as onReset, keeping the background and content playback in step at atTimeUS.
     */
    public void onControlled(long atTimeUS) {
        if (mBgVideoView != null) {
            mBgVideoView.onControlled(atTimeUS);
        }
        if (mContentVideoView != null) {
            mContentVideoView.onControlled(atTimeUS);
        }
    }
}
