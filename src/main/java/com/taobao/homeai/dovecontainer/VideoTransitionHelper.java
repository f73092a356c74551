/*
 * Wraps an optional VideoTransitionPresenter that animates the move from a preview video into the
 * full video screen. The presenter exists only when the launching intent carries an ANIM_PARAM
 * extra, and each method that calls it checks it for null first. beginTransition attaches the
 * presenter to a container and records its preview view, setVideoView binds the real player,
 * replaceWithFullVideo swaps the preview for a new FullVideoView, and removePreview hides the
 * container. handleBack either lets the presenter play the exit animation or finishes the activity
 * directly.
 */
package com.taobao.homeai.dovecontainer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.homeai.transition.TransitionManager;
import com.taobao.homeai.transition.TransitionParam;
import com.taobao.homeai.transition.TransitionCallback;
import com.taobao.homeai.transition.VideoPlayerDelegate;
import com.taobao.homeai.transition.VideoTransitionPresenter;
import com.taobao.homeai.view.video.FullVideoView;

public class VideoTransitionHelper {

    /**
     * Null unless the start intent had ANIM_PARAM; handleBack also sets it to null once the exit
     * animation has been started.
     */
    private VideoTransitionPresenter transitionController;
    /**
     * Real player bound through setVideoView; handleBack resets its controls and hides its full
     * button.
     */
    private FullVideoView videoView;
    /**
     * Container passed to a successful beginTransition that holds the preview; handleBack can show
     * it again and removePreview hides it.
     */
    private FrameLayout containerLayout;
    private FrameLayout placeholderLayout;
    private FullVideoView previewVideoView;
    private Activity activity;

    /**
     * The activity is not stored here; attach must be called so that handleBack can finish it.
     */
    public VideoTransitionHelper(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent.getParcelableExtra("ANIM_PARAM") != null) {
            transitionController = new VideoTransitionPresenter(activity);
        }
    }

    /**
     * Passes a null saved state to the presenter's onCreate.
     */
    public void attach(Activity activity) {
        if (transitionController != null) {
            transitionController.onCreate((Bundle) null);
        }
        this.activity = activity;
    }

    public static boolean hasAnimParam(Activity activity) {
        Intent intent = activity.getIntent();
        return intent.getParcelableExtra("ANIM_PARAM") != null;
    }

    /**
     * Cancels any running animation and drops the activity, after which handleBack no longer
     * finishes it.
     */
    public void detach() {
        if (transitionController != null) {
            transitionController.cancelAnimation();
        }
        activity = null;
    }

    /**
     * Always returns true. With a presenter and a bound real player, the presenter handles back.
     * If no transition is running and the real player shows the same video id as the preview, the
     * preview container is shown again and the player's controls are reset first. The presenter is
     * then dropped, so a later back press takes the finishing path below.
     */
    public boolean handleBack() {
        if (transitionController != null) {
            if (videoView != null && videoView.isBinding()) {
                if (!TransitionManager.getInstance().isTransitioning()) {
                    if (videoView != null && previewVideoView != null &&
                            videoView.getVideoId() != null && videoView.getVideoId().equals(previewVideoView.getVideoId())) {
                        containerLayout.setVisibility(View.VISIBLE);
                        if (videoView.getSimpleProgressController() != null) {
                            videoView.getSimpleProgressController().reset();
                        }
                        videoView.hideFullButton();
                    }
                }
                transitionController.onBackPressed();
                transitionController = null;
                return true;
            }
        }
        // On the finishing path, the placeholder is revealed, the player's controls are reset, the
        // attached activity is finished, and any presenter still held is destroyed last.
        if (placeholderLayout != null) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderLayout = null;
        }
        if (videoView != null) {
            if (videoView.getSimpleProgressController() != null) {
                videoView.getSimpleProgressController().reset();
            }
            videoView.hideFullButton();
        }
        if (activity != null) {
            activity.finish();
        }
        if (transitionController != null) {
            transitionController.destroy();
        }
        return true;
    }

    /**
     * Starts the enter transition right away with the given callback; does nothing without a
     * presenter.
     */
    public void setTransitionListener(TransitionCallback callback) {
        if (transitionController != null) {
            transitionController.startEnterTransition(callback);
        }
    }

    /**
     * Returns true only when a presenter exists and accepts the container. Only then are the
     * preview view and container recorded; the enter view is cast, so it must be a FullVideoView.
     */
    public boolean beginTransition(FrameLayout attachContainer, View clickView) {
        if (transitionController != null && transitionController.attachToContainer(attachContainer, clickView)) {
            previewVideoView = (FullVideoView) transitionController.getEnterVideoView();
            this.containerLayout = attachContainer;
            return true;
        }
        return false;
    }

    //绑定真正的视频播放组件
    public void setVideoView(FullVideoView view) {
        if (transitionController != null) {
            transitionController.bindSource(view);
        }
        videoView = view;
    }

    public FullVideoView getPreviewVideoView() {
        return previewVideoView;
    }

    /**
     * Does nothing until beginTransition has succeeded and set containerLayout.
     */
    public void removePreview() {
        if (containerLayout != null) {
            containerLayout.removeView(previewVideoView);
            containerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the presenter switch between the two players; returns false without a presenter.
     */
    public boolean canTransition(final VideoPlayerDelegate enterPlayer, VideoPlayerDelegate quitPlayer) {
        if (transitionController == null) {
            return false;
        }
        return transitionController.switchVideo(enterPlayer, quitPlayer);
    }

    public void startTransitionAnim() {
        if (transitionController == null) {
            return;
        }
        transitionController.startTranslation();
    }

    public void endTransitionAnim() {
        if (transitionController == null) {
            return;
        }
        transitionController.stopTranslation();
    }

    public boolean isTransitioning() {
        if (transitionController == null) {
            return false;
        }
        return transitionController.onPullExit();
    }

    /**
     * Shrinks the target frame by progress, centres it horizontally within videoView and sets its
     * top to clickView's top plus videoView's top. For a 1080x1920 view at left 0 with progress
     * 0.25, the frame is 810x1440 at left 135. Nothing changes when videoView is null or the
     * delegate has no media view.
     */
    public void updateTransitionProgress(final FullVideoView videoView, View clickView, float progress) {
        if (transitionController == null) {
            return;
        }
        VideoPlayerDelegate playerDelegate = new VideoPlayerDelegate(videoView);
        if (videoView != null && playerDelegate.getMediaView() != null) {
            float w = videoView.getWidth() * (1 - progress);
            float h = videoView.getHeight() * (1 - progress);

            int fullWidth = (int) w;
            int fullHeight = (int) h;

            int fullLeft = (int) (videoView.getLeft() + (videoView.getWidth() - fullWidth) * 0.5f);
            int fullTop = (int) (clickView.getTop() + videoView.getTop());

            TransitionParam param = transitionController.getTargetParams();
            param.top = fullTop;
            param.left = fullLeft;
            param.width = fullWidth;
            param.height = fullHeight;
            transitionController.updateTargetParams(param);
        }
    }

    /**
     * Builds a new FullVideoView in the container's context and asks the presenter to switch from
     * the preview to it before the container's children are replaced. Only if the switch is
     * accepted is the preview removed and transToFullStartUt called.
     */
    public FullVideoView replaceWithFullVideo(FrameLayout containerLayout) {
        VideoPlayerDelegate enterPlayer = new VideoPlayerDelegate(previewVideoView);
        final FullVideoView fullVideoView = new FullVideoView(containerLayout.getContext());
        boolean canTransition = canTransition(new VideoPlayerDelegate(fullVideoView), enterPlayer);
        containerLayout.removeAllViews();
        containerLayout.addView(fullVideoView);
        if (canTransition) {
            removePreview();
            fullVideoView.transToFullStartUt("Page_TPHome_videointeract");
        }
        return fullVideoView;
    }
}
