/*
 * Runs the animated hand-over of a video player between the previous page and this activity, in
 * both directions. setupView reads a TransitionParam from the launching intent and asks
 * TransitionManager to move a video view into this activity's container. It then builds a
 * TransitionController that animates from that view to the target view over 300 ms. onCreate arms
 * entry, attachToContainer builds the views, and startEnterTransition plays the entry animation
 * once. onBackPressed and onPullExit either animate the player back toward the previous page's
 * holder or restore it without animation, then destroy and finish. enterVideo, exitVideo,
 * restoreVideo and targetParams are shared by both directions.
 */
package com.taobao.homeai.transition;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import app.support.ImmersiveUtils;

public class VideoTransitionPresenter {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * Intent extra key under which setupView reads the parcelable TransitionParam giving the entry
     * animation's start geometry.
     */
    public static final String ANIM_PARAM = "ANIM_PARAM";
    /**
     * Duration in milliseconds passed to the TransitionController builder.
     */
    public static final int ANIM_DURATION = 300;

    public static final String TAG = "VideoTransPresenter";

    /**
     * Holder that TransitionManager gives this page; set in setupView and cleared by destroy.
     */
    private VideoPlayerDelegate enterVideo;

    // holder for last page
    private VideoPlayerDelegate restoreVideo;

    private ImageView coverImage;

    // holder for current page
    private VideoPlayerDelegate exitVideo;

    /**
     * View returned by enterFullVideoContainer and used as the animator's start view.
     */
    private View enterView;

    /**
     * Destination view passed in through attachToContainer; hidden when an exit finishes.
     */
    private View targetView;

    private TransitionController animator;

    /**
     * Start geometry read from the intent; while it is null both exit methods skip the animation
     * and just finish.
     */
    private TransitionParam enterParam;

    /**
     * Rectangle the exit animation returns to. It is created empty in setupView, replaced by the
     * animator's target after entry or by updateTargetParams, and filled in by syncTargetParams.
     */
    private TransitionParam targetParams;

    private Activity activity;

    /**
     * Set in onCreate and cleared when the entry animation starts, so entry runs at most once per
     * onCreate.
     */
    private boolean pendingEnter = false;

    /**
     * Copied from TransitionManager.isToNewContainer(); restore2 uses it to choose between moving
     * the media view back and stopping playback.
     */
    private boolean sameContainer;

    private FrameLayout container;

    /**
     * Main-looper handler for the 500 ms fallback that tears down and finishes after an animated
     * exit.
     */
    private Handler mainHandler;

    /**
     * True once syncTargetParams has stored the exit geometry; resetExitLayout clears it so the
     * next sync measures again.
     */
    private boolean targetAnchored = false;

    public VideoTransitionPresenter(Activity activity) {
        // Bound to the main looper explicitly, so the delayed exit runnables run on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.activity = activity;
        TransitionManager.getInstance().onActivityLeaving(activity);
    }

    /**
     * setupView overwrites this holder when it succeeds, so it matters only when no transition
     * container was set up.
     */
    public void bindSource(VideoPlayer player) {
        exitVideo = new VideoPlayerDelegate<>(player);
    }

    /**
     * Only arms entry; the animation starts in startEnterTransition, which also needs
     * attachToContainer to have succeeded.
     */
    public void onCreate(@Nullable Bundle savedInstanceState) {
            ImmersiveUtils.setImmersive(activity, true);
            pendingEnter = true;
    }

    public boolean attachToContainer(FrameLayout container, View targetView) {
        // While TransitionManager reports a running transition, no state is stored and false is
        // returned.
        if (!TransitionManager.getInstance().isTransitioning()) {
            this.container = container;
            this.targetView = targetView;
            return setupView();
        }
        return false;
    }

    public void startEnterTransition(final TransitionCallback callback) {
        // Does nothing unless onCreate armed entry and setupView produced both the animator and
        // enterVideo; the callback is then never called.
        if (pendingEnter && animator != null && enterVideo != null) {
            TLog.loge(TAG, "", "goFullVideoPage startEnterTrans");
            enterVideo.resetMediaAspectRatio(null);

            animator.transitionEnter(enterParam, new TransitionCallback() {
                @Override
                public void onTransitionFinished() {
                    // Adopts the animator's target rectangle as the geometry the exit paths later
                    // animate back to.
                    targetParams = animator.getTargetParam();
                    // The manager's hand-over runs before the caller's callback, so the callback
                    // sees the finished binding.
                    TransitionManager.getInstance().finishEnterAnimation(sameContainer, enterVideo, restoreVideo);
                    if (callback != null) {
                        callback.onTransitionFinished();
                        Log.e(TAG, " startEnterTrans end onTransitionStop");
                    }
                    if (enterView != null) {
                        ViewGroup par = (ViewGroup) enterView.getParent();

                        // An ImageView entry view only passes the target's video size to the
                        // player. Any other view has its translations cleared and is stretched to
                        // MATCH_PARENT in its parent.
                        if (par != null && enterView instanceof ImageView) {
                            if (enterVideo != null && animator.getTargetParam() != null) {
                                TransitionParam target = animator.getTargetParam();
                                enterVideo.setVideoSize(target.videoWidth, target.videoHeight);
                                enterVideo.resetMediaAspectRatio(null);
                            }
                        } else if (par != null) {
                            enterView.setTranslationY(0);
                            enterView.setTranslationX(0);
                            par.updateViewLayout(enterView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                        }

                    }

                }
            });
            // Cleared right after the animation starts rather than in its callback, so a second
            // call during the animation does nothing.
            pendingEnter = false;

        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancelAnimations();
        }
    }


    /**
     * Returns false when the intent has no ANIM_PARAM or TransitionManager returns no entry view.
     * The animator then stays null and both exits take the non-animated path.
     */
    private boolean setupView() {
            TLog.loge(TAG, "", "goFullVideoPage setupView");
            enterParam = activity.getIntent().getParcelableExtra(ANIM_PARAM);
            if (enterParam == null) {
                return false;
            }

            targetParams = new TransitionParam();
            enterView = TransitionManager.getInstance().enterFullVideoContainer(container, enterParam);
            if (enterView != null) {
                sameContainer = TransitionManager.getInstance().isToNewContainer();
                restoreVideo = TransitionManager.getInstance().getLastPageHolder();
                enterVideo = TransitionManager.getInstance().getNewPageHolder();
                // The exit holder becomes the same delegate that entered, so the video id test in
                // the exit methods compares enterVideo with itself.
                exitVideo = enterVideo;

                // Control points (0.32, 0.94) and (0.6, 1) give a curve that covers most of the
                // distance early and eases into the end.
                animator = new TransitionController.Builder().setViews(enterView, targetView)
                        .setInterpolator(PathInterpolatorCompat.create(0.32f, 0.94f, 0.6f, 1))
                        .setDuration(ANIM_DURATION).build();
                return true;
            }

        return false;
    }

    public TransitionParam getTargetParams(){
        return targetParams;
    }


    public void updateTargetParams(TransitionParam param){
        // Stores the caller's object itself, so later writes in syncTargetParams change that
        // object.
        this.targetParams = param;
        Log.e(TAG, "updateTargetParams x:" + param.left + ", y:" + param.top + ",width:" + param.width + ",height:" + param.height);


    }


    public boolean onPullExit() {
        // Landscape is switched back to portrait before any exit work.
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The animated exit needs an animator, entry geometry, no running transition, and an
        // exitVideo whose non-null video id equals enterVideo's.
        if (animator != null && enterParam != null && !TransitionManager.getInstance().isTransitioning() && exitVideo != null
                && exitVideo.getVideoId() != null && exitVideo.getVideoId().equals(enterVideo.getVideoId())) {
            Log.e(TAG, "onPullExit exitAnimStart");
            // Unlike onBackPressed, no target view is passed and targetParams is not re-synced
            // first. A null holder means there is nothing to animate into, so teardown happens at
            // once.
            View holder = TransitionManager.getInstance().startExitAnimation(exitVideo, restoreVideo, targetParams, null);
            if (holder != null) {
                animator.transitionExit(exitVideo.getFrameLayout(), targetParams, null, new TransitionCallback() {
                    @Override
                    public void onTransitionFinished() {
                        targetView.setVisibility(View.GONE);
                        restore2();
                        TLog.loge(TAG, "restore()");
                        animator.cancelAnimations();
                    }
                });
                // This callback does not finish the activity; the delayed destroyAndFinish does,
                // 200 ms after the 300 ms animation would normally end.
                if (mainHandler != null) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            destroyAndFinish();

                        }
                    }, 500);
                }
            } else {
                destroyAndFinish();
            }
            return true;
        } else {
            // Non-animated path: hide the target, restore the previous holder, which also
            // destroys, then finish; returning false reports that no animated exit ran.
            Log.e(TAG, "onBackPressed exitWithoutAnimStart");
            if (animator != null) {
                targetView.setVisibility(View.GONE);
                restoreWithoutAnimation();
                animator.cancelAnimations();
            }
            activity.finish();
            return false;
        }
    }

    private void destroyAndFinish() {
        // Teardown runs first so playback stops and views detach; finish is skipped if another
        // path has already finished the activity.
        destroy();
        if(activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public boolean onBackPressed() {
        if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (animator != null && enterParam != null && !TransitionManager.getInstance().isTransitioning() && exitVideo != null
                && exitVideo.getVideoId() != null && exitVideo.getVideoId().equals(enterVideo.getVideoId())) {
            Log.e(TAG, "onBackPressed exitAnimStart");
            // Re-measures the player before exiting, so the animation starts from its current
            // on-screen position.
            syncTargetParams();
            View holder = TransitionManager.getInstance().startExitAnimation(exitVideo, restoreVideo, targetParams, targetView);
            if (holder != null) {
                // The manager's holder is passed as the animator's extra view, and the callback
                // restores, destroys and finishes in that order.
                animator.transitionExit(exitVideo.getFrameLayout(), targetParams, holder, new TransitionCallback() {
                    @Override
                    public void onTransitionFinished() {
                        restore2();
                        destroy();
                        activity.finish();
                    }
                });
                if (mainHandler != null) {
                    // Fallback if the callback has not run by 500 ms. If it already has, destroy
                    // finds the delegate fields null and isFinishing stops a second finish.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            destroy();
                            if(activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }

                        }
                    }, 500);
                }
            } else {
                destroyAndFinish();
            }
            return true;
        } else {
            Log.e(TAG, "onBackPressed exitWithoutAnimStart");
            // No explicit cancel is needed here, because restoreWithoutAnimation calls destroy,
            // which cancels animations.
            if (animator != null) {
                targetView.setVisibility(View.GONE);
                restoreWithoutAnimation();

            }
            activity.finish();
            return false;
        }
    }

    /**
     * Requires setupView to have succeeded and destroy not to have run yet; otherwise enterVideo
     * is null.
     */
    public View getEnterVideoView() {
        return enterVideo.getFrameLayout();
    }

    /**
     * The first branch runs once per anchoring, while the render view exists. Otherwise only empty
     * sizes are filled from the frame layout's bounds.
     */
    private void syncTargetParams() {
        if (exitVideo != null && exitVideo.getTextureRenderView() != null && targetAnchored == false) {
            int width = exitVideo.getTextureRenderView().getWidth();
            int height = exitVideo.getTextureRenderView().getHeight();
            int[] pos = new int[2];
            exitVideo.getTextureRenderView().getLocationInWindow(pos);
            // Window position plus the frame's translation; for example, a render view at window y
            // 400 with a frame translationY of 120 gives top 520.
            int top = (int) (pos[1] + exitVideo.getFrameLayout().getTranslationY());
            int left = (int) (pos[0] + exitVideo.getFrameLayout().getTranslationX());

            Log.e(TAG, "exit:" + exitVideo.hashCode() + ", x:" + left + " y:" + top + " width:" + width + " height:" + height);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exitVideo.getFrameLayout().getLayoutParams();
            // Top-left gravity makes the margins act as absolute offsets, pinning the frame to the
            // measured rectangle at the render view's size.
            params.gravity = Gravity.LEFT | Gravity.TOP;
            params.topMargin = top;
            params.leftMargin = left;
            params.width = width;
            params.height = height;
            exitVideo.getFrameLayout().requestLayout();

            targetParams.width = width;
            targetParams.height = height;
            targetParams.top = top;
            targetParams.left = left;
            // The video's own size is stored too, so the exit can fit the content inside the
            // rectangle.
            targetParams.videoWidth = exitVideo.getVideoWidth();
            targetParams.videoHeight = exitVideo.getVideoHeight();
            targetAnchored = true;
        } else {
            // For example, targetParams still at width 0 after setupView takes the frame layout's
            // current width, height, top and left.
            if (targetParams.height == 0 || targetParams.width == 0) {
                targetParams.width = exitVideo.getFrameLayout().getWidth();
                targetParams.height = exitVideo.getFrameLayout().getHeight();
                targetParams.top = exitVideo.getFrameLayout().getTop();
                targetParams.left = exitVideo.getFrameLayout().getLeft();
            }
            targetAnchored = true;
        }
    }

    /**
     * Undoes the pinning: zero margins and MATCH_PARENT size, then clears targetAnchored so the
     * next sync measures again.
     */
    private void resetExitLayout() {
        if (exitVideo != null && exitVideo.getFrameLayout() != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) exitVideo.getFrameLayout().getLayoutParams();
            params.topMargin = 0;
            params.leftMargin = 0;
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            exitVideo.getFrameLayout().requestLayout();
            targetAnchored = false;
        }
    }

    /**
     * Translation starts and the reenter transition is cleared before the geometry is anchored, so
     * the measurement reflects the translating state.
     */
    public void startTranslation() {
        if (exitVideo != null) {
            exitVideo.startTanslation();
            TransitionManager.getInstance().clearReenterTransition();
            syncTargetParams();
        }
    }

    /**
     * The reverse of startTranslation: stop translating, set the explode reenter transition, then
     * unpin the layout.
     */
    public void stopTranslation() {
        if (exitVideo != null) {
            exitVideo.stopTranslation();
            TransitionManager.getInstance().setExplodeReenterTransition();
            resetExitLayout();

        }
    }


    /**
     * Errors are caught as Throwable and only logged, so an exception before the last assignments
     * leaves the delegate fields set. Repeat calls only cancel animations again.
     */
    public void destroy(){
        try {
            if (animator != null) {
                animator.cancelAnimations();
            }
            if (exitVideo != null && exitVideo.getFrameLayout() != null) {
                TLog.loge(TAG, "makeSureDestroy()");
                ViewGroup par = (ViewGroup) exitVideo.getFrameLayout().getParent();

                // Playback stops before the frame layout is detached from its parent.
                exitVideo.stopPlay();
                if (par != null) {
                    par.removeView(exitVideo.getFrameLayout());
                }
            }

            if (coverImage != null) {
                ViewGroup par = (ViewGroup) coverImage.getParent();
                if (par != null) {
                    par.removeView(coverImage);
                }
            }
            coverImage = null;
            enterVideo = null;
            restoreVideo = null;
            exitVideo = null;

        }catch (Throwable throwable){
            TLog.loge(TAG, "makeSureDestroy exception:" + throwable.toString());
        }
    }

    /**
     * Only acts when a previous holder exists. It then resets the manager's transition and clears
     * restoreVideo, so a second call skips the restore.
     */
    public void restore2() {
        TLog.loge(TAG, "restore()");
        if (restoreVideo != null) {
            // restore video
            View mediaView = exitVideo.getMediaView();
            exitVideo.pausePlay(false);
            if (mediaView != null) {
                if (sameContainer) {
                    // reduce 1 video container and reuse restore container
                    ViewGroup par = (ViewGroup) mediaView.getParent();
                    if (par != null) {
                        par.removeView(mediaView);
                    }
                    // Clears translation and scale left by the animation, so the view fills the
                    // restore container at rest.
                    mediaView.setTranslationY(0);
                    mediaView.setTranslationX(0);
                    mediaView.setScaleX(1);
                    mediaView.setScaleY(1);
                    // Translation mode is opened on exitVideo before the cover copy and
                    // reparenting. It is closed on both holders only after onAfterSwitchContainer,
                    // and resumePlay comes last.
                    exitVideo.startTanslation();

                    TransitionManager.getInstance().copyCoverImage(exitVideo, restoreVideo);
                    ViewGroup exitPar = (ViewGroup) exitVideo.getFrameLayout().getParent();
                    if (exitPar != null) {
                        exitPar.removeView(exitVideo.getFrameLayout());
                    }
                    restoreVideo.getFrameLayout().addView(mediaView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    restoreVideo.cloneFromOther(exitVideo);
                    restoreVideo.resetBinding(true);

                    restoreVideo.onAfterSwitchContainer();
                    restoreVideo.stopTranslation();
                    exitVideo.stopTranslation();

                    restoreVideo.resumePlay();
                } else {
                    // If sameContainer is false the exiting player is simply stopped.
                    exitVideo.stopPlay();
                }
            } else {
                // Without a media view there is nothing to move, so the previous holder leaves
                // translation mode and stops.
                restoreVideo.stopTranslation();
                restoreVideo.stopPlay();
            }

        }
        TransitionManager.getInstance().resetTransition();
        restoreVideo = null;
    }

    /**
     * Rebinds the previous page's holder and shows its cover image, then tears this page down
     * through destroy, which also cancels animations.
     */
    public void restoreWithoutAnimation() {
        TLog.loge(TAG, "", "goFullVideoPage restoreWithoutAnim");


        if (restoreVideo != null) {
            restoreVideo.resetBinding(true);
            restoreVideo.showCoverImg();

            restoreVideo.stopTranslation();
        }



        destroy();

    }

    public boolean switchVideo(VideoPlayerDelegate src, VideoPlayerDelegate dst) {
        // The new param copies only the video size from targetParams and sets width and height to
        // -1 before handing it to bindPlayerToContainer. targetParams must already exist, which
        // holds after setupView.
        TransitionParam param = new TransitionParam();
        TransitionParam targetParam = getTargetParams();
        param.videoHeight = targetParam.videoHeight;
        param.videoWidth = targetParam.videoWidth;
        param.width = -1;
        param.height = -1;
        return TransitionManager.getInstance().bindPlayerToContainer(src, dst, param);
    }
}
