/*
 * A FrameLayout holding one centered HPAnimationView that NestedRefreshLayout drives as a
 * pull-refresh header. A pull or refresh starts a looping animation once, guarded by isPlaying,
 * and stop cancels it and clears the flag so the next pull can start it again.
 */
package com.taobao.homeai.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.view.HPAnimationView;

public class HPRefreshHeader extends FrameLayout implements NestedRefreshLayout.PullRefreshListener {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "HPRefreshHeader";
    private static final String ANIMATION = "animation/pull_down_loading.json";
    private HPAnimationView animationView;

    private int mOffset;
    private int mTotal;
    /**
     * True from palyAnimation until stop, so the many onPull calls of one drag do not restart the
     * animation each time.
     */
    private boolean isPlaying=false;

    public HPRefreshHeader(@NonNull Context context, String animation) {
        super(context);
        animationView = new HPAnimationView(context);
        animationView.setAnimation(animation);
        animationView.setImageAssetsFolder("animation/images/");
        // Wrap-content with center gravity keeps the animation at its own size in the middle of
        // the header.
        FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        animationView.setLayoutParams(params);
        animationView.setHardwareEnable(true);
        addView(animationView);
    }

    public HPRefreshHeader(@NonNull Context context) {
        this(context, ANIMATION);
    }

    @Override
    public void stop() {
        // When $ipChange holds an IpChange, the call and its arguments go to it and the body is
        // skipped; every method here opens with the same check.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        animationView.cancelAnimation();
        isPlaying = false;
    }

    @Override
    public void doRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doRefresh.()V", new Object[]{this});
            return;
        }
        // A refresh that comes while the pull animation is still looping leaves it running instead
        // of restarting it.
        if (!isPlaying) {
            palyAnimation();
        }
    }

    @Override
    public void onPull(int offset, int total, int scroll) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPull.(III)V", new Object[]{this, new Integer(offset), new Integer(total), new Integer(scroll)});
            return;
        }
        mOffset = offset;
        mTotal = total;
        // Progress goes back to zero on each pull event, before the playing check, so the frame
        // does not follow the pull distance; offset and total are only stored.
        animationView.setProgress(0.0f);
        if (!isPlaying) {
            palyAnimation();
        }
    }

    @Override
    public void onPullActionUp(boolean success) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPullActionUp.(Z)V", new Object[]{this, new Boolean(success)});
            return;
        }
        //do nothing
    }

    private void palyAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("palyAnimation.()V", new Object[]{this});
            return;
        }
        // Shows the view, then loops it at speed 1 until stop cancels it; isPlaying is set last.
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        animationView.loop(true);
        animationView.setSpeed(1);
        isPlaying = true;
    }

    /**
     * Always throws InstantReloadException naming the requested method, its hash code and this
     * class.
     */
    public static Object ipc$super(HPRefreshHeader header, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/view/refresh/HPRefreshHeader"));
    }
}
