/*
 * Pull-to-refresh header that shows one looping animation centered in a FrameLayout. onPull and
 * doRefresh both start the animation only when isPlaying is false, so repeated pull events do not
 * restart it. stop cancels the animation and clears the flag, so the next pull starts it again.
 * Each interface method forwards to $ipChange when one is set.
 */
package com.taobao.homeai.dovecontainer.view.refresh;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.dovecontainer.view.HPAnimationView;

public class HPRefreshHeader extends FrameLayout implements PullRefreshController {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "HPRefreshHeader";
    private static final String ANIMATION = "animation/pull_down_loading.json";
    private HPAnimationView animationView;
    private boolean isPlaying = false;
    private int mOffset, mTotal;


    /**
     * The caller supplies the animation asset path, and images are read from the animation/images/
     * asset folder. The view is wrap-sized and centered, with hardware drawing turned on.
     */
    public HPRefreshHeader(@NonNull Context context, String animation) {
        super(context);
        animationView = new HPAnimationView(context);
        animationView.setAnimation(animation);
        animationView.setImageAssetsFolder("animation/images/");
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        animationView.setLayoutParams(lp);
        animationView.setHardwareEnable(true);
        addView(animationView);
    }

    public HPRefreshHeader(@NonNull Context context) {
        this(context, ANIMATION);
    }

    //--------------------- 接口实现 ---------------------//
    @Override
    public void stop() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        animationView.cancelAnimation();
        isPlaying = false;
    }

    @Override
    public void doRefresh() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("doRefresh.()V", new Object[]{this});
            return;
        }
        if (!isPlaying) {
            palyAnimation();
        }
    }

    @Override
    public void onPullActionUp(boolean releasing) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPullActionUp.(Z)V", new Object[]{this, releasing});
            return;
        }
    }

    /**
     * Makes the view visible, then plays it looping at speed 2. isPlaying is set last, and it is
     * the only guard against replaying.
     */
    private void palyAnimation() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("palyAnimation.()V", new Object[]{this});
            return;
        }
        animationView.setVisibility(View.VISIBLE);
        animationView.playAnimation();
        animationView.loop(true);
        animationView.setSpeed(2);
        isPlaying = true;

    }

    @Override
    public void onPull(int offSet, int total, int flag) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPull.(III)V", new Object[]{this, offSet, total, flag});
            return;
        }

        // The offsets are kept in fields, and the progress is reset to 0 on every pull event
        // before the play check.
        mOffset = offSet;
        mTotal = total;
        animationView.setProgress(0f);
        if (!isPlaying) {
            palyAnimation();
        }
    }

    /**
     * No superclass call is routed here, so every name throws InstantReloadException carrying the
     * name, its hash and this class.
     */
    public static Object ipc$super(HPRefreshHeader header, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/dovecontainer/view/refresh/HPRefreshHeader"));
    }

}
