// Stand-in for the Weex render engine's video player (a renderer, not rebuilt): a frame holding the video view, its
// controls and a loading bar, over the platform's video view.
package com.taobao.weex.render.platform.view.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.taobao.weex.render.frame.RenderView;

public class RVideoPlayer extends FrameLayout {

    private RVideoView videoView;
    private RMediaController mediaController;
    private ProgressBar progressBar;
    private RenderView renderView;

    public RVideoPlayer(Context context) {
        super(context);
    }

    /** Makes the video view, its controls and the loading bar once. */
    public void createIfNotExist() {
        if (videoView != null) {
            return;
        }
        videoView = new RVideoView(getContext());
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mediaController = new RMediaController(getContext());
        videoView.setMediaController(mediaController);
        progressBar = new ProgressBar(getContext());
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public RVideoView getVideoView() {
        return videoView;
    }

    public MediaController getMediaController() {
        return mediaController;
    }

    public void setRenderView(RenderView renderView) {
        this.renderView = renderView;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        videoView.setOnErrorListener(listener);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        videoView.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        videoView.setOnCompletionListener(listener);
    }

    public void setOnVideoPauseListener(RVideoView.a_2 listener) {
        videoView.setOnVideoPauseListener(listener);
    }

    public void setVideoURI(Uri uri) {
        videoView.setVideoURI(uri);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        videoView.resume();
    }

    /** A touch the render view passes on, in this view's frame. */
    public void dispatchRenderTouchEvent(MotionEvent event) {
        dispatchTouchEvent(event);
    }
}
