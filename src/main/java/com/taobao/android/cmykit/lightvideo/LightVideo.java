/*
 * Rounded card that shows a poster image and, on play, borrows a shared player view from a
 * VideoCore to play videoPath over it. The VideoCore comes from VideoCoreManager, keyed by the
 * class of the view's context, so views whose contexts share a class share one player view.
 * Starting one of them sends onStop to the previous owner. Playback callbacks toggle the poster:
 * it is hidden shortly after a start and shown again on stop, error or completion. Looping
 * continues only on Wi-Fi.
 */
package com.taobao.android.cmykit.lightvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.tao.Globals;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 轻量级视频控件
 */

public class LightVideo extends CardView implements VideoCore.PlaybackListener {

    public static final String TAG = "Page_iHomeAPP_Home";
    private VideoCore videoCore;
    private TUrlImageView posterImg;
    private String videoPath;
    private String poster;
    /**
     * Both default to true, so play() with no arguments loops and stays muted.
     */
    private boolean loop = true;
    private boolean muted = true;

    public LightVideo(@NonNull Context context) {
        super(context);
        init(context);
    }

    public LightVideo(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        posterImg = new TUrlImageView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        posterImg.setLayoutParams(params);
        posterImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImg);

        this.setTag(TAG);

        this.setCardElevation(0);
        // The corner radius is 10dp converted to pixels; at density 3 that is (int)(30 + 0.5) =
        // 30.
        this.setRadius(dip2px(10));
    }

    public TUrlImageView getPosterImg() {
        return posterImg;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setPoster(String poster) {
        this.poster = poster;
        posterImg.setImageUrl(this.poster);
    }

    public void play(boolean isMuted, boolean isLoop) {
        long time = System.nanoTime();
        // The flags are stored before the path check, so they apply to the next play even when
        // this call returns without starting anything.
        setMuted(isMuted);
        setLoop(isLoop);
        if (!isVideo()) {
            return;
        }
        // Each log line prints the milliseconds elapsed since entry, computed from nanoseconds
        // divided by 1000000.
        DebugBoxLogger.logError(TAG, "LightVideo#beforeNetWorkState: " + (System.nanoTime() - time) / 1000000F);
        // The core is keyed by the context's class, so it may be one that another LightVideo was
        // using; in that case obtainVideoView below may move its view here.
        videoCore = VideoCoreManager.getInstance().getVideoCore(getContext());
        DebugBoxLogger.logError(TAG, "LightVideo#obtainVideoCore: " + (System.nanoTime() - time) / 1000000F);
        if (!hasVideo()) {
            TaoLiveVideoView videoView = videoCore.obtainVideoView(getContext());
            DebugBoxLogger.logError(TAG, "LightVideo#getClearVideoView: " + (System.nanoTime() - time) / 1000000F);
            if (videoView != null) {
                // Inserting at index 0 keeps the poster drawn above the video until onStart hides
                // it. After this insert hasVideo is true, so the setMuted call that follows
                // reaches the player.
                addView(videoView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                setMuted(muted);
                DebugBoxLogger.logError(TAG, "LightVideo#addView: " + (System.nanoTime() - time) / 1000000F);
                videoCore.start(videoPath, this);
                DebugBoxLogger.logError(TAG, "LightVideo#start: " + (System.nanoTime() - time) / 1000000F);
            }
        } else {
            // The player view is already a child here, so only the source is restarted.
            videoCore.start(videoPath, this);
        }
        DebugBoxLogger.logError(TAG, "LightVideo#play: " + (System.nanoTime() - time) / 1000000F);
    }

    public void play() {
        play(muted, loop);
    }

    public void stop() {
        long time = System.nanoTime();
        // Clearing loop first means that a completion arriving after this stop does not restart
        // playback.
        setLoop(false);
        if (hasVideo()) {
            videoCore.stop();
            DebugBoxLogger.logError(TAG, "LightVideo#afterStop: " + (System.nanoTime() - time) / 1000000F);
        }
        // Passing false makes the poster VISIBLE, so it covers the stopped video.
        setVideoVisible(false);
        DebugBoxLogger.logError(TAG, "LightVideo#setVideoVisible: " + (System.nanoTime() - time) / 1000000F);
    }

    public int getCurrentState() {
        if (hasVideo()) {
            return videoCore.getCurrentState();
        }
        // With no player attached, 4 is reported, which isPlaying does not treat as playing
        // because it accepts only 3.
        return 4;
    }

    private void setVideoVisible(boolean visible) {
        posterImg.setVisibility(visible ? GONE : VISIBLE);
    }

    private boolean isVideo() {
        return !VideoNetworkUtils.isEmptyOrNull(videoPath);
    }

    // the video view is added in front of the poster image, so it is present once there is more than one child
    private boolean hasVideo() {
        return videoCore != null && getChildCount() > 1;
    }

    public boolean isPlaying() {
        return getCurrentState() == 3;
    }

    public void setMuted(boolean isMuted) {
        muted = isMuted;
        if (hasVideo()) {
            videoCore.setMuted(isMuted);
        }
    }

    public void setLoop(boolean isLoop) {
        loop = isLoop;
    }

    @Override
    public void onCompletion() {
        if (loop && hasVideo()) {
            // Looping restarts only when the network reads as Wi-Fi. Any other type, including the
            // 3G reported when the lookup fails, stops playback and clears loop.
            String networkType = VideoNetworkUtils.getNetworkType2();
            if ("WIFI".equalsIgnoreCase(networkType)) {
                videoCore.start(videoPath, this);
            } else {
                stop();
                return;
            }
        } else {
            videoCore.stop();
            setVideoVisible(false);
        }
        DebugBoxLogger.logError(TAG, "onCompletion: " + loop);
    }

    @Override
    public void onStart() {
        if (!hasVideo()) {
            return;
        }
        // The poster is hidden 10 ms later, and only if the player still reports state 3, so a
        // start that is quickly stopped or fails keeps the poster showing.
        this.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 if (hasVideo() && isPlaying()) {
                                     posterImg.setVisibility(INVISIBLE);
                                     DebugBoxLogger.logError(TAG, "onStart");
                                 }
                             }
                         }
                , 10);
    }

    @Override
    public void onError() {
        posterImg.setVisibility(VISIBLE);
        DebugBoxLogger.logError(TAG, "onError");
    }

    @Override
    public void onStop() {
        posterImg.setVisibility(VISIBLE);
        DebugBoxLogger.logError(TAG, "onStop");
    }

    private boolean mAutoPlay;

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void startPlay() {
        play();
    }

    public void stopPlay() {
        stop();
    }

    /**
     * This check uses TextUtils.isEmpty, so a path consisting of the text null passes here,
     * although play() treats such a path as absent and starts nothing.
     */
    public boolean canPlay() {
        return mAutoPlay && !TextUtils.isEmpty(videoPath);
    }

    public boolean isAutoPlay() {
        return canPlay();
    }

    private static int dip2px(float dipValue) {
        final float scale = Globals.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
