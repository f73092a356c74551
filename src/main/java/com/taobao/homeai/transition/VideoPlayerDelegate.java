/*
 * Wraps another VideoPlayer and forwards each VideoPlayer call to it, so callers can hold the
 * wrapper while the wrapped player does the work. Every method first reads the static $ipChange
 * field. When that field holds an IpChange, the call goes to ipc$dispatch with a method signature
 * string and an array of this plus the arguments, and the wrapped player is not touched. Otherwise
 * the method calls the wrapped player. Some methods first check for null and return a default
 * (null, false, 0 or nothing), and some do not check. Methods that take another VideoPlayer unwrap
 * it to its inner player before passing it on.
 */
package com.taobao.homeai.transition;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * T is bounded by VideoPlayer, so every forwarded call compiles against the interface, while
 * getFrameLayout still casts the same object to a concrete view type.
 */
public class VideoPlayerDelegate<T extends VideoPlayer> implements VideoPlayer {
    /**
     * Shared by all instances; when it is null or not an IpChange, every method runs its own body.
     * Being volatile, a write from one thread is seen by the next read on another, and transient
     * keeps it out of serialization.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * The wrapped player, set once by the constructor; it may be null, which only the null-checked
     * methods tolerate.
     */
    private T delegate;

    /**
     * Stores t as given, with no null check, so a null here surfaces later in the methods that
     * call the delegate directly.
     */
    public VideoPlayerDelegate(T t) {
        this.delegate = t;
    }

    /**
     * Returns the wrapped player cast to FrameLayout, so the wrapped object must be a FrameLayout
     * subclass or the cast throws ClassCastException; a null delegate casts to null and is
     * returned as is.
     */
    public FrameLayout getFrameLayout() {
        // Reading the static field once into a local keeps the instanceof test and the dispatch on
        // the same object, even if another thread replaces the field in between.
        IpChange ipChange = $ipChange;
        return !(ipChange instanceof IpChange) ? (FrameLayout) this.delegate : (FrameLayout) ipChange.ipc$dispatch("a.()Landroid/widget/FrameLayout;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void startTanslation() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            // A null delegate makes this a silent no-op, the same pattern used by the void
            // forwarders down to resetBinding.
            if (t != null) {
                t.startTanslation();
                return;
            }
            return;
        }
        // The array starts with this so that the dispatched code can act on this particular
        // instance.
        ipChange.ipc$dispatch("startTanslation.()V", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void stopTranslation() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.stopTranslation();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("stopTranslation.()V", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void cloneFromOther(VideoPlayer videoPlayer) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                // The argument must be a non-null VideoPlayerDelegate: the cast and field read
                // unwrap it, so the wrapped player receives its peer's inner player rather than
                // the wrapper. Any other VideoPlayer throws ClassCastException and null throws
                // NullPointerException, but only when this wrapper's own delegate is non-null.
                t.cloneFromOther(((VideoPlayerDelegate) videoPlayer).delegate);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("cloneFromOther.(Lcom/taobao/homeai/transition/b;)V", new Object[]{this, videoPlayer});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public View getMediaView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getMediaView();
            }
            // With no delegate there is no view to return, so callers must handle null.
            return null;
        }
        return (View) ipChange.ipc$dispatch("getMediaView.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public View getTextureRenderView() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getTextureRenderView();
            }
            return null;
        }
        return (View) ipChange.ipc$dispatch("getTextureRenderView.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public boolean isBinding() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.isBinding();
            }
            // With no delegate the wrapper reports false, the same answer as a player that is not
            // bound.
            return false;
        }
        // ipc$dispatch returns Object, so the primitive result comes back boxed and is unboxed
        // here; a null result would throw NullPointerException.
        return ((Boolean) ipChange.ipc$dispatch("isBinding.()Z", new Object[]{this})).booleanValue();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void setTmpCoverImage(Drawable drawable) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.setTmpCoverImage(drawable);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("setTmpCoverImage.(Landroid/graphics/drawable/Drawable;)V", new Object[]{this, drawable});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void showCoverImg() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.showCoverImg();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showCoverImg.()V", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void hideCoverImgImediately() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.hideCoverImgImediately();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideCoverImgImediately.()V", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public View getCoverLayer() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getCoverLayer();
            }
            return null;
        }
        return (View) ipChange.ipc$dispatch("getCoverLayer.()Landroid/view/View;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public Drawable getCoverDrawable() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getCoverDrawable();
            }
            // A missing delegate yields no cover drawable rather than an empty one.
            return null;
        }
        return (Drawable) ipChange.ipc$dispatch("getCoverDrawable.()Landroid/graphics/drawable/Drawable;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void resetCoverImage(boolean z, boolean z2) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.resetCoverImage(z, z2);
                return;
            }
            return;
        }
        // Both flags are boxed into the Object array in the order they were received before
        // dispatch.
        ipChange.ipc$dispatch("resetCoverImage.(ZZ)V", new Object[]{this, new Boolean(z), new Boolean(z2)});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void hideHint() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.hideHint();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideHint.()V", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void resetBinding(boolean z) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                t.resetBinding(z);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("resetBinding.(Z)V", new Object[]{this, new Boolean(z)});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void stopPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stopPlay.()V", new Object[]{this});
            return;
        }
        // From here the play-control methods call the delegate without a null check, so they need
        // a non-null wrapped player or they throw NullPointerException.
        this.delegate.stopPlay();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public boolean startPlay() {
        IpChange ipChange = $ipChange;
        // The wrapped player's success flag is returned unchanged; the wrapper adds no state of
        // its own.
        return (ipChange instanceof IpChange) ? ((Boolean) ipChange.ipc$dispatch("startPlay.()Z", new Object[]{this})).booleanValue() : this.delegate.startPlay();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void resumePlay() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resumePlay.()V", new Object[]{this});
            return;
        }
        this.delegate.resumePlay();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void pausePlay(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pausePlay.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.delegate.pausePlay(z);
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public int getVideoWidth() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getVideoWidth();
            }
            // Width and height fall back to 0 when there is no delegate, so a caller that computes
            // an aspect ratio such as width divided by height must check for zero first.
            return 0;
        }
        // The result is cast to Number rather than Integer, so any numeric box returned by the
        // dispatch is accepted and narrowed by intValue.
        return ((Number) ipChange.ipc$dispatch("getVideoWidth.()I", new Object[]{this})).intValue();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public int getVideoHeight() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            T t = this.delegate;
            if (t != null) {
                return t.getVideoHeight();
            }
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getVideoHeight.()I", new Object[]{this})).intValue();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public String getVideoId() {
        IpChange ipChange = $ipChange;
        // No null check here, unlike the size getters, so a missing delegate throws rather than
        // returning a default id.
        return !(ipChange instanceof IpChange) ? this.delegate.getVideoId() : (String) ipChange.ipc$dispatch("getVideoId.()Ljava/lang/String;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void setVideoSize(int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoSize.(II)V", new Object[]{this, new Integer(i), new Integer(i2)});
            return;
        }
        // Both sizes are forwarded as given; no range check happens in the wrapper.
        this.delegate.setVideoSize(i, i2);
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void resetMediaAspectRatio(VideoPlayer videoPlayer) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Unlike cloneFromOther, a null argument is allowed and forwarded as null; a non-null
            // argument must still be a VideoPlayerDelegate so that it can be unwrapped.
            if (videoPlayer != null) {
                this.delegate.resetMediaAspectRatio(((VideoPlayerDelegate) videoPlayer).delegate);
            } else {
                this.delegate.resetMediaAspectRatio(null);
            }
        } else {
            // The dispatch receives the wrapper itself, not its unwrapped inner player.
            ipChange.ipc$dispatch("resetMediaAspectRatio.(Lcom/taobao/homeai/transition/b;)V", new Object[]{this, videoPlayer});
        }
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public BitmapDrawable captureVideo() {
        IpChange ipChange = $ipChange;
        // Returns whatever BitmapDrawable the wrapped player produces, or whatever the dispatch
        // returns cast to that type.
        return !(ipChange instanceof IpChange) ? this.delegate.captureVideo() : (BitmapDrawable) ipChange.ipc$dispatch("captureVideo.()Landroid/graphics/drawable/BitmapDrawable;", new Object[]{this});
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void onAfterSwitchContainer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onAfterSwitchContainer.()V", new Object[]{this});
            return;
        }
        // Forwarded unchanged, so the wrapped player alone decides what to do once the container
        // has switched.
        this.delegate.onAfterSwitchContainer();
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void onLeavingWithTrans(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLeavingWithTrans.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        // The activity is passed through unchanged; the wrapper does nothing of its own around the
        // leaving transition.
        this.delegate.onLeavingWithTrans(activity);
    }

    @Override // com.taobao.homeai.transition.VideoPlayer
    public void onEnterAnimStop(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onEnterAnimStop.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        // The flag is forwarded unchanged, and in the dispatch path it is boxed first like the
        // other boolean arguments.
        this.delegate.onEnterAnimStop(z);
    }
}
