/*
 * Shows a centred loading animation inside a given container while a player is loading. show
 * reports the loading event, creates and adds the animation view the first time it is needed, then
 * plays it. hide stops the animation, removes the view from the container and clears the
 * reference, so the next show builds a fresh view. The animationView field is the only state the
 * two methods share.
 */
package app.support;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.DisplayHelper;
import com.taobao.homeai.mediaplay.utils.PlayerTracker;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.uikit.LoadingViewFactory;

public class LoadingOverlay {
    public volatile static transient IpChange $ipChange;

    /**
     * Null whenever no animation view is attached; show and hide both use this as the attached
     * flag.
     */
    private HPAnimationView animationView;
    private ViewGroup container;

    public LoadingOverlay(ViewGroup c) {
        container = c;
    }

    public void attachAnimationView() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = LoadingOverlay.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.()V",
                    new Object[]{this});
            return;
        }
        animationView = LoadingViewFactory.createLoadingView(container.getContext());
        // Both sides of the square view use the pixel value dp2px returns for 30.
        int width = DisplayHelper.getInstance(container.getContext()).dp2px(30.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, width);
        params.gravity = Gravity.CENTER;
        container.addView(animationView, params);
    }

    public void show(PlayerState state) {
        com.android.alibaba.ip.runtime.IpChange $ipChange = LoadingOverlay.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("a.(Ltb/dcc;)V",
                    new Object[]{this, state});
            return;
        }
        // The loading event is reported on every call, even when an animation view already exists
        // and is playing.
        PlayerTracker.reportShowLoading(state.stateHelper, state.title);
        if (animationView == null) {
            // A view is created only when none is attached, so repeated show calls do not stack
            // views in the container.
            attachAnimationView();
        }
        if (animationView != null) {
            animationView.playAnimation();
        }
    }

    public void hide() {
        com.android.alibaba.ip.runtime.IpChange $ipChange = LoadingOverlay.$ipChange;
        if ($ipChange != null && ($ipChange instanceof com.android.alibaba.ip.runtime.IpChange)) {
            $ipChange.ipc$dispatch("b.()V",
                    new Object[]{this});
            return;
        }
        // Calling hide twice, or before any show, does nothing.
        if (animationView != null) {
            animationView.cancelAnimation();
            container.removeView(animationView);
            // Clearing the field lets the next show create and add a new view.
            animationView = null;
        }
    }
}
