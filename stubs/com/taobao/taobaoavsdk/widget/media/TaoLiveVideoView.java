// Stand-in for the AV SDK's TaoLiveVideoView: a device stand-in that shows the cover image on a black frame and keeps
// path, mute, loop and play state; nothing is decoded.
package com.taobao.taobaoavsdk.widget.media;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class TaoLiveVideoView extends FrameLayout {
    private final ImageView coverView;
    private c config;
    private String videoPath;
    private boolean muted;
    private boolean looping;
    private boolean playing;

    public TaoLiveVideoView(Context context) {
        this(context, null);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaoLiveVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.BLACK);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initConfig(c config) {
        this.config = config;
    }

    public void setCoverImg(Drawable drawable, boolean show) {
        coverView.setImageDrawable(drawable);
        coverView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        playing = videoPath != null;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void release() {
        playing = false;
        videoPath = null;
    }
}
