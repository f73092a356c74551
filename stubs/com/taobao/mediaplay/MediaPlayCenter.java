// Stand-in for the media player SDK's MediaPlayCenter: the player host. A device stand-in: it builds a black video area
// with a controller container on top, keeps the URL and settings, and drives MediaVideoPlayer's state; nothing is decoded.
// A URL set with a video source (the app's query of the video cloud) is picked: the source's first play resource becomes
// the stream (the media URL stays the one set), its size the video's length, and the video starts; a failed query goes to
// the pick callback.
package com.taobao.mediaplay;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.mediaplay.model.MediaVideoResponse;
import com.taobao.mediaplay.player.MediaAspectRatio;
import com.taobao.mediaplay.player.MediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;

import app.support.ReadyCheck;
import app.support.TaskConsumer;
import app.support.VideoResponseCallback;

public class MediaPlayCenter {
    private final MediaContext mediaContext;
    private final MediaVideoPlayer video = new MediaVideoPlayer();
    private FrameLayout rootView;
    private View videoView;
    private FrameLayout controllerContainer;
    private ReadyCheck rootViewClickListener;
    private c pickCallback;
    private String mediaPlayUrl;
    private MediaType mediaType;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private boolean needPlayControlView = true;
    private boolean loop;
    private boolean localVideo;
    private String bizCode;

    public MediaPlayCenter(Context context) {
        mediaContext = new MediaContext(context);
        mediaContext.mMediaPlayContext = new MediaPlayControlContext(context);
        mediaContext.setVideo(video);
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(Color.BLACK);
        videoView = new View(context);
        rootView.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        controllerContainer = new FrameLayout(context);
        rootView.addView(controllerContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootViewClickListener != null) {
                    rootViewClickListener.isReady();
                }
            }
        });
    }

    /** The colour behind the video picture. */
    public void setsetBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    public MediaContext getMediaContext() {
        return mediaContext;
    }

    public View getView() {
        return rootView;
    }

    public View getVideoView() {
        return videoView;
    }

    public ViewGroup getControllerContainer() {
        return controllerContainer;
    }

    public void setup() {
        // With controls turned off, this stub leaves the container's visibility as it was and
        // never hides it.
        controllerContainer.setVisibility(needPlayControlView ? View.VISIBLE : controllerContainer.getVisibility());
    }

    public void setNeedPlayControlView(boolean need) {
        this.needPlayControlView = need;
    }

    public void hideController() {
        // The app's own controllers live in the controller container; the SDK's built-in bar does not exist here.
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public void setConfigGroup(String configGroup) {
        mediaContext.mMediaPlayContext.mConfigGroup = configGroup;
    }

    public void setUserId(String userId) {
        mediaContext.mUserId = userId;
    }

    public void setMediaSource(String source) {
        mediaContext.mMediaPlayContext.mVideoSource = source;
    }

    public void setBusinessId(String businessId) {
        mediaContext.mMediaPlayContext.setBusinessId(businessId);
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setScenarioType(int scenarioType) {
        mediaContext.mScenarioType = scenarioType;
    }

    /**
     * In this stub the loop flag is stored but never read, as are the biz code, media type, local
     * flag and aspect ratio.
     */
    public void setVideoLoop(boolean loop) {
        this.loop = loop;
    }

    public void setLocalVideo(boolean localVideo) {
        this.localVideo = localVideo;
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        this.aspectRatio = ratio;
    }

    public void setMediaLifecycleListener(MediaPlayLifecycleListener listener) {
        video.setMediaPlayLifecycleListener(listener);
    }

    public void setMediaUrlPickCallBack(c callback) {
        this.pickCallback = callback;
    }

    public void setRootViewClickListener(ReadyCheck listener) {
        this.rootViewClickListener = listener;
    }

    /** Picks the URL through the play settings; an empty one or a failed pick is reported to the pick callback. */
    public void setMediaUrl(String url) {
        mediaPlayUrl = url;
        mediaContext.mMediaPlayContext.setVideoUrl(url);
        if (url == null || url.length() == 0) {
            pickFailed("empty url");
            return;
        }
        TaskConsumer source = mediaContext.mMediaPlayContext.mTBVideoSourceAdapter;
        // When no video source adapter is set, this stub only stores the URL: nothing starts
        // playing and the pick callback is not told.
        if (source != null) {
            source.accept(new VideoResponseCallback() {
                @Override
                public void onSuccess(MediaVideoResponse response) {
                    JSONArray resources = response.data == null ? null : response.data.optJSONArray("resources");
                    JSONObject resource = resources == null ? null : resources.optJSONObject(0);
                    if (resource == null || resource.optString("video_url").length() == 0) {
                        pickFailed("no play resource");
                        return;
                    }
                    mediaContext.mMediaPlayContext.setVideoLength(resource.optInt("length"));
                    start();
                }

                @Override
                public void onFailure(MediaVideoResponse response) {
                    pickFailed(response == null ? "query failed" : response.errorMsg);
                }
            });
        }
    }

    private void pickFailed(String reason) {
        if (pickCallback != null) {
            pickCallback.a(false, reason);
        }
    }

    public void setMediaUrlWithoutPick(String url) {
        mediaPlayUrl = url;
    }

    public String getMediaPlayUrl() {
        return mediaPlayUrl;
    }

    public void start() {
        video.c();
    }

    public void pause() {
        video.pause(false);
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    /** The decoded frame size; 0 while nothing is decoded. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getDuration() {
        return video.getDuration();
    }

    public void seekTo(int position) {
        video.seekTo(position);
    }

    public void mute(boolean mute) {
        // In this stub muting only sets the flag on the play settings, since there is no audio to
        // silence.
        mediaContext.mMediaPlayContext.setMute(mute);
    }

    public void toggleScreen(MediaPlayScreenType screenType) {
        if (screenType == null || screenType == mediaContext.screenType()) {
            return;
        }
        mediaContext.setScreenType(screenType);
        video.notifyScreenChanged(screenType);
    }

    public void release() {
        video.release();
    }

    public void destroy() {
        video.release();
        rootViewClickListener = null;
        pickCallback = null;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
