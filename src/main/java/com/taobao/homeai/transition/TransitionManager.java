/*
 * Coordinates moving a video player from an inline page into a full-screen page and back, through
 * one shared instance. transitionToFullVideo wraps the tapped player, measures its rectangle and
 * video size, and asks the injected TransContainerFactory to open the full page.
 * enterFullVideoContainer builds a new container in a given parent and either moves the live media
 * view into it or falls back to a cover image; finishEnterAnimation then resumes play.
 * startExitAnimation moves the full-screen player back over the previous activity's window. The
 * static transitioning flag rejects new jumps between enterFullVideoContainer or
 * startExitAnimation and finishEnterAnimation or resetTransition, while lastPageHolder and
 * newPageHolder hold the two players in between.
 */
package com.taobao.homeai.transition;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.transition.Explode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;

import app.support.LayoutCalculator;

/**
 * 进入全屏视频的动画管理
 */
public class TransitionManager {
    /**
     * When non-null, every method of this class forwards a signature string and its arguments to
     * it and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static final String ANIM_PARAM = "ANIM_PARAM";
    /**
     * Shared instance returned by getInstance. Holder state lives on it, but transitioning and
     * activityRef are static.
     */
    public static TransitionManager instance = new TransitionManager();
    /**
     * Layout last given to enterFullVideoContainer; bindPlayerToContainer falls back to it when
     * called with a null rectangle.
     */
    private TransitionParam transitionParam;
    /**
     * True when enterFullVideoContainer moved the live media view into the new container, false
     * when it used the cover layer instead.
     */
    private boolean toNewContainer;
    private VideoPlayerDelegate newPageHolder;//跳转后的页面
    /**
     * Set by transitionToFullVideo around the tapped player and cleared by resetTransition;
     * enterFullVideoContainer returns null while it is null.
     */
    private VideoPlayerDelegate lastPageHolder;//跳转前的页面

    /**
     * Must be set through setContainerFactory before enterFullVideoContainer runs, since that
     * method calls it directly. A missing factory in openFullVideoPage is caught and gives false.
     */
    private TransContainerFactory containerFactory;
    /**
     * Key that getTransParams looks up in an Intent's extras; the value stored under it must be a
     * TransParams, or the cast throws.
     */
    public static final String BIZ_PARAM = "BIZ_PARAM";

    //发起全屏跳转的Activity
    private static WeakReference<Activity> activityRef;

    /**
     * Set to true by enterFullVideoContainer and startExitAnimation, and back to false by
     * finishEnterAnimation and resetTransition. While it is true, transitionToFullVideo and
     * openFullVideoPage start nothing.
     */
    private static volatile boolean transitioning = false; //防止重复跳转的标识

    public static TransitionManager getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (TransitionManager) ipChange.ipc$dispatch("a.()Lcom/taobao/homeai/transition/c;", new Object[0]);
        }
        return instance;
    }

    public void setContainerFactory(TransContainerFactory containerFactory){
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/a;)V", new Object[]{this, containerFactory});
            return;
        }
        this.containerFactory = containerFactory;
    }


    /**
     * 通过工厂进入全屏视频页
     */
    private boolean openFullVideoPage(VideoPlayerDelegate pageHolder, TransitionParam transitionParam, TransParams bizParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
           return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/TransitionParam;Lcom/taobao/homeai/transition/TransParams;)Z",
                    new Object[]{this, pageHolder, transitionParam, bizParam});
        }
        if (!TransitionManager.getInstance().isTransitioning()) {
            //防止重复点击，已有转场动画
            try {
                // The activity is remembered only when the factory reports success. It comes from
                // the tapped player's frame context, so that context must be an Activity;
                // otherwise the cast throws, is logged below, and false is returned.
                if (containerFactory.enterFullVideo(pageHolder, transitionParam, bizParam)) {
                    activityRef = new WeakReference<>((Activity) pageHolder.getFrameLayout().getContext());
                    return true;
                }
            } catch (Throwable e) {
                // Any failure, including a missing factory, is logged and becomes a false result
                // instead of propagating.
                TLog.loge("PlayerTranslationManage", "goFullVideoPage error:" + bizParam + "," + e.toString());
            }
        }
        return false;
    }

    public static TransParams getTransParams(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (TransParams) ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Lcom/taobao/homeai/transition/TransParams;", new Object[]{intent});
        }
        // Returns null when the intent, its extras or the BIZ_PARAM entry is absent.
        if (intent != null && intent.getExtras() != null) {
            Object transParams = intent.getExtras().get(BIZ_PARAM);
            if (transParams != null)
                return (TransParams) transParams;
        }
        return null;
    }

    /**
     * 清除动画
     */
    public void clearReenterTransition(){
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // activityRef is set only by a successful openFullVideoPage and is weak, so nothing
        // happens before the first jump or after the launching activity is collected.
        if (activityRef == null || activityRef.get() == null)
            return;
        activityRef.get().getWindow().setReenterTransition(null);
    }

    //返回时上一个页面的返回动画
    public void setExplodeReenterTransition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        if (activityRef == null || activityRef.get() == null)
            return;

        // A 225 ms Explode with FastOutSlowInInterpolator, limited to views whose transition name
        // is "liquid", played when the launching activity is re-entered.
        Explode explode = new Explode();
        explode.setDuration(225);
        explode.addTarget("liquid");
        explode.setInterpolator(new FastOutSlowInInterpolator());
        activityRef.get().getWindow().setReenterTransition(explode);
    }

    /**
     * 统一进全屏视频的入口
     */
    public boolean transitionToFullVideo(VideoPlayer currentContainer, VideoPlayer targetContainer, TransParams bizParam) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/b;Lcom/taobao/homeai/transition/b;Lcom/taobao/homeai/transition/TransParams;)Z",
                    new Object[]{this, currentContainer, targetContainer, bizParam});
        }
        // A null target, or a jump already in progress, returns false before any state changes.
        if (transitioning || targetContainer == null) {
            return false;//防止二次点击
        }
        // Stops the previously playing player when a different one is tapped; a null current
        // player is skipped.
        if (!targetContainer.equals(currentContainer) && currentContainer != null){
            currentContainer.stopPlay();
        }
        // Replaces any earlier lastPageHolder; enterFullVideoContainer and onActivityLeaving later
        // act on this wrapper.
        lastPageHolder = new VideoPlayerDelegate<>(targetContainer);

        TransitionParam transitionParam = null;
        View mediaView = lastPageHolder.getMediaView();
        boolean enterSuc = false;

        // Bound player with a media view: the rectangle comes from the media view and the size
        // from the player. A player reporting width or height 0 (the existing comment says it
        // never played) gets a null param, so the factory receives no layout.
        if (lastPageHolder.isBinding() && null != mediaView) {
            transitionParam = LayoutCalculator.getTransitionParam(mediaView);
            if (transitionParam != null) {
                transitionParam.videoWidth = lastPageHolder.getVideoWidth();
                transitionParam.videoHeight = lastPageHolder.getVideoHeight();
                if (transitionParam.videoWidth == 0 || transitionParam.videoHeight == 0) {
                    //没播放过，容器传空值
                    transitionParam = null;
                }
            }
            enterSuc = openFullVideoPage(lastPageHolder, transitionParam, bizParam);
        } else {
            // Otherwise the rectangle comes from the frame, and the size comes from bizParam if it
            // is given, else from the frame's laid-out size, falling back to the measured size
            // when the height is 0. Example: getHeight() 0 with a measured size of 1080x608 gives
            // videoWidth 1080 and videoHeight 608.
            transitionParam = LayoutCalculator.getTransitionParam(lastPageHolder.getFrameLayout());
            if (bizParam != null) {
                if (transitionParam != null) {
                    transitionParam.videoWidth = bizParam.videoWidth;
                    transitionParam.videoHeight = bizParam.videoHeight;
                }
            } else if (transitionParam != null) {
                transitionParam.videoWidth = lastPageHolder.getFrameLayout().getWidth();
                transitionParam.videoHeight = lastPageHolder.getFrameLayout().getHeight();
                if (transitionParam.videoHeight == 0) {
                    transitionParam.videoWidth = lastPageHolder.getFrameLayout().getMeasuredWidth();
                    transitionParam.videoHeight = lastPageHolder.getFrameLayout().getMeasuredHeight();
                }
            }

            // A 0 in either dimension, from any source, drops the param so the factory is called
            // with null layout.
            if (transitionParam != null && (transitionParam.videoWidth == 0 || transitionParam.videoHeight == 0)) {
                transitionParam = null;
            }

            // This branch always stops the inline player before the full page opens. The bound
            // branch leaves it running so bindPlayerToContainer can pause and move its media view.
            targetContainer.stopPlay();//准备用全屏播放，先停止之前的播放

            enterSuc = openFullVideoPage(lastPageHolder, transitionParam, bizParam);
        }
        return enterSuc;
    }

    /**
     * 截取视频画面作为另一容器的封面
     * @param targetContainer 要截图的容器
     * @param newContainer    截取图像后赋值的容器
     */
    public static void copyCoverImage(VideoPlayerDelegate targetContainer, VideoPlayerDelegate newContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/d;)V", new Object[]{targetContainer, newContainer});
            return;
        }
        try {
            // Nothing changes when the capture returns null; any exception from capturing or
            // setting the cover is logged and swallowed.
            BitmapDrawable bx = targetContainer.captureVideo();
            if (bx != null) {
                newContainer.setTmpCoverImage(bx);
                newContainer.showCoverImg();
            }
        } catch (Throwable e) {
            TLog.loge("PlayerTranslationManage", "captureVideo exception:" + e.toString());
        }
    }

    /**
     * 通知播放器离开页面
     */
    public void onActivityLeaving(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        // Forwards only to the player recorded by transitionToFullVideo; after resetTransition
        // clears it, nothing happens.
        if (activity == null || lastPageHolder == null)
            return;
        lastPageHolder.onLeavingWithTrans(activity);
    }

    public View enterFullVideoContainer(ViewGroup parent, TransitionParam params) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;Lcom/taobao/homeai/transition/TransitionParam;)Landroid/view/View;",
                    new Object[]{this, parent, params});
        }
        // Without a prior transitionToFullVideo there is nothing to move, so null is returned and
        // transitioning stays unchanged.
        if (null == lastPageHolder) {
            return null;
        }
        // The flag goes up before the container is built, so transitionToFullVideo rejects taps
        // until finishEnterAnimation or resetTransition runs.
        transitioning = true;

        VideoPlayer newVideoPlayer = containerFactory.createContainer(parent.getContext());
        newPageHolder = new VideoPlayerDelegate<>(newVideoPlayer);

        transitionParam = params;
        View transView = null;
        // The returned view is the one the caller animates: the moved live media view on success,
        // else the new container's cover layer.
        if (bindPlayerToContainer(newPageHolder, lastPageHolder, params)) {
            toNewContainer = true;
            transView = lastPageHolder.getMediaView();
        } else {
            toNewContainer = false;
            transView = newPageHolder.getCoverLayer();
        }
        // The new player fills the parent (-1 is MATCH_PARENT) and is attached after binding has
        // already placed its contents.
        parent.addView((View) newVideoPlayer, new FrameLayout.LayoutParams(-1, -1));
        TLog.loge("PlayerTranslationManage", "", "goFullVideoPage toNewContainer");
        return transView;
    }

    /**
     * 是否使用了新容器
     */
    public boolean isToNewContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this});
        }
        return toNewContainer;
    }

    public VideoPlayerDelegate getLastPageHolder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (VideoPlayerDelegate) ipChange.ipc$dispatch("e.()Lcom/taobao/homeai/transition/d;", new Object[]{this});
        }
        return lastPageHolder;
    }

    /**
     * 做转场动画中
     */
    public boolean isTransitioning() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("f.()Z", new Object[]{this});
        }
        return transitioning;
    }

    //进入动画结束
    public void finishEnterAnimation(boolean enterWithPlay, VideoPlayerDelegate newPagePlayerHolder, VideoPlayerDelegate lastPageVideoView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("a.(ZLcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/d;)V",
                    new Object[]{this, new Boolean(enterWithPlay), newPagePlayerHolder, lastPageVideoView});
            return;
        }
        // With a null new holder nothing runs and transitioning stays true until resetTransition.
        // lastPageVideoView must be non-null, because its frame background is cleared without a
        // check.
        if (newPagePlayerHolder == null)
            return;
        // The cover is reset, and play resumes, only when enterWithPlay is true and the needed
        // cover or media view exists; otherwise the player is told the enter animation stopped
        // without play.
        if ( newPagePlayerHolder.getCoverDrawable()!= null && enterWithPlay) {
            newPagePlayerHolder.resetCoverImage(true, false);
        }
        if (null != newPagePlayerHolder.getMediaView() && enterWithPlay) {
            newPagePlayerHolder.resumePlay();
            newPagePlayerHolder.onEnterAnimStop(true);
        } else {
            newPagePlayerHolder.onEnterAnimStop(false);
        }

        lastPageVideoView.getFrameLayout().setBackground(null);
        // Clearing the flag last re-enables transitionToFullVideo.
        transitioning = false;
        TLog.loge("PlayerTranslationManage", "", "goFullVideoPage enterAnimStop");
    }

    /**
     * 将容器中的播放器转移到其它容器中展示
     * @param toContainer 要转入的容器
     * @param fromContainer 当前容器，播放器可能在这个容器
     * @param fullRect 排版信息
     */
    public boolean bindPlayerToContainer(VideoPlayerDelegate toContainer, VideoPlayerDelegate fromContainer, TransitionParam fullRect) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/TransitionParam;)Z",
                    new Object[]{this, toContainer, fromContainer, fullRect});
        }
        // Returns true only when the live media view was moved. The cover path and every early
        // exit return false, which enterFullVideoContainer records as toNewContainer false.
        if (toContainer == null || fromContainer == null) {
            return false;
        }
        View videoView = fromContainer.getMediaView();

        // The clone runs before the null-rectangle checks, so the target copies the source even
        // when false is returned.
        toContainer.cloneFromOther(fromContainer);
        if (null == fullRect) {
            fullRect = transitionParam;//防止为空
        }
        if (null == fullRect) {
            return false;
        }

        // Live path: pause, copy the frame onto the source's own cover, detach the media view, and
        // re-add it to the target's frame at fullRect's size and offset; then hide the source
        // cover and resume. Example: width 1080, height 608, left 0, top 420 gives a 1080x608 view
        // translated 420 px down from the frame's top-left.
        if (fromContainer.isBinding() && videoView != null) {
            //暂停播放，获取封面
            fromContainer.pausePlay(false);
            ViewGroup parent = (ViewGroup) videoView.getParent();
            copyCoverImage(fromContainer, fromContainer);
            if (null != parent)
                parent.removeView(videoView);
            FrameLayout.LayoutParams videoViewParam = new FrameLayout.LayoutParams(fullRect.width, fullRect.height);
            videoViewParam.gravity = Gravity.TOP | Gravity.LEFT;
            videoView.setTranslationX(fullRect.left);
            videoView.setTranslationY(fullRect.top);
            //添加播放器，隐藏封面
            toContainer.getFrameLayout().addView(videoView, videoViewParam);
            fromContainer.hideCoverImgImediately();
            fromContainer.setTmpCoverImage(null);

            toContainer.resetBinding(false);

            toContainer.onAfterSwitchContainer();
            toContainer.resumePlay();
            return true;
        } else {//用封面转场
            // Cover path: the target gets the video size and its cover, and the cover layer is
            // placed at fullRect's rectangle. The cover layer's parent must be a FrameLayout, or
            // the cast throws.
            toContainer.resetBinding(true);
            toContainer.setVideoSize(fullRect.videoWidth, fullRect.videoHeight);
            toContainer.resetMediaAspectRatio(null);

            toContainer.resetCoverImage(true, true);//设置封面
            toContainer.showCoverImg();

            View coverView = toContainer.getCoverLayer();
            FrameLayout.LayoutParams lpCover = new FrameLayout.LayoutParams(fullRect.width, fullRect.height);
            lpCover.gravity = Gravity.TOP | Gravity.LEFT;
            coverView.setTranslationX(fullRect.left);
            coverView.setTranslationY(fullRect.top);

            FrameLayout parent = (FrameLayout) coverView.getParent();
            parent.updateViewLayout(coverView, lpCover);
        }
        return false;
    }

    /**
     * 开始退出动画
     * @param currentPageVideoView 当前页的videoView，会被移到前一个页面的根布局中
     * @param lastPageVideoView 前一个页面的videoView
     * @param transitionParam   详细布局参数
     * @param coverView 回到前一个页面时的封面
     * @return 动画View
     */
    public View startExitAnimation(VideoPlayerDelegate currentPageVideoView, VideoPlayerDelegate lastPageVideoView, TransitionParam transitionParam, View coverView) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/d;Lcom/taobao/homeai/transition/TransitionParam;Landroid/view/View;)Landroid/view/View;",
                    new Object[]{this, currentPageVideoView, lastPageVideoView, transitionParam, coverView});
        }
        TLog.loge("PlayerTranslationManage", "", "goFullVideoPage exitAnimStart");
        // Aborts with null when there is no previous player or its context is not an Activity; the
        // current player is stopped and transitioning is left as it was.
        if (lastPageVideoView == null || !(lastPageVideoView.getFrameLayout().getContext() instanceof Activity)) {
            //前一页视频界面无效
            TLog.loge("PlayerTranslationManage", "", "goFullVideoPage exitAnimStart abort lastPageVideoView invalid");
            currentPageVideoView.stopPlay();
            return null;
        }
        // The previous activity's decor view hosts the exit animation; the cast relies on it being
        // a FrameLayout.
        FrameLayout parent = (FrameLayout) ((Activity) lastPageVideoView.getFrameLayout().getContext()).getWindow().getDecorView();
        transitioning = true;

        VideoPlayer snapshotView = null;
        currentPageVideoView.hideHint();

        ViewGroup currentPageViewParent = (ViewGroup) currentPageVideoView.getFrameLayout().getParent();
        currentPageVideoView.startTanslation();
        // An empty full-size ImageView is added to the decor view and returned, even when the move
        // below is skipped.
        ImageView playerLayout = new ImageView(parent.getContext());
        parent.addView(playerLayout, new FrameLayout.LayoutParams(-1, -1));

        // The player is moved only when it still has a parent other than the decor view; otherwise
        // only the ImageView is added.
        if (currentPageViewParent != null && currentPageViewParent != parent) {

            // When a frame can be captured, a new factory container, sized from transitionParam's
            // video size and given the frame as its cover, takes the player's place in the old
            // parent.
            BitmapDrawable bit = currentPageVideoView.captureVideo();
            if (bit != null) {
                Log.e("transiMana", "bit");
                //准备新环境
                snapshotView = this.containerFactory.createContainer(currentPageViewParent.getContext());
                currentPageViewParent.addView((View) snapshotView, new FrameLayout.LayoutParams(-1, -1));

                snapshotView.setVideoSize(transitionParam.videoWidth, transitionParam.videoHeight);
                snapshotView.resetMediaAspectRatio(null);
                VideoPlayerDelegate proxy = new VideoPlayerDelegate(snapshotView);
                proxy.setTmpCoverImage(bit);
            } else {
                Log.e("transiMana", "bit null");
            }
            try {
                // The frame is re-added to the decor view using margins, not translation, at
                // transitionParam's rectangle. Translation is reset to 0 so old offsets do not add
                // to the margins. Any failure is logged and the method continues.
                currentPageViewParent.removeView(currentPageVideoView.getFrameLayout());
                FrameLayout.LayoutParams lpCover = new FrameLayout.LayoutParams(transitionParam.width, transitionParam.height);
                lpCover.topMargin = transitionParam.top;
                lpCover.leftMargin = transitionParam.left;
                lpCover.gravity = Gravity.TOP | Gravity.LEFT;

                currentPageVideoView.getFrameLayout().setTranslationX(0);
                currentPageVideoView.getFrameLayout().setTranslationY(0);
                parent.addView(currentPageVideoView.getFrameLayout(), lpCover);
                View decorView = parent;

                decorView.setVisibility(View.VISIBLE);

                // Resumes when a media view exists, else starts playback from the beginning.
                if (null != currentPageVideoView.getMediaView()) {
                    currentPageVideoView.resumePlay();
                } else { //有可能视频没播放
                    currentPageVideoView.startPlay();
                }
            } catch (Throwable e) {
                TLog.loge("PlayerTranslationManage", "exitAnimStart removeView exception:" + e.toString());
            }

            currentPageVideoView.resetMediaAspectRatio(lastPageVideoView);
            // After 10 ms the snapshot container and the given cover view are hidden. When no
            // snapshot was made nothing is scheduled, so coverView stays visible.
            final View waittingHide1 = (View) snapshotView;
            final View waittingHide2 = coverView;
            if (waittingHide1 != null) {
                waittingHide1.postDelayed(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        if (waittingHide1 != null) {
                            waittingHide1.setVisibility(View.GONE);
                        }
                        if (waittingHide2 != null) {
                            waittingHide2.setVisibility(View.GONE);
                        }
                    }
                }, 10);
            }
        }
        return playerLayout;
    }

    /**
     * 重置转场状态
     */
    public void resetTransition() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("g.()V", new Object[]{this});
            return;
        }
        // Clears the flag, then stops translation on each holder and drops it; a null holder is
        // skipped.
        transitioning = false;
        if (null != newPageHolder) {
            newPageHolder.stopTranslation();
            newPageHolder = null;
        }

        if (null != lastPageHolder) {
            lastPageHolder.stopTranslation();
            lastPageHolder = null;
        }
    }

    /**
     * 跳转后的页面
     */
    public VideoPlayerDelegate getNewPageHolder() {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (VideoPlayerDelegate) ipChange.ipc$dispatch("h.()Lcom/taobao/homeai/transition/d;", new Object[]{this});
        }
        return newPageHolder;
    }

}
