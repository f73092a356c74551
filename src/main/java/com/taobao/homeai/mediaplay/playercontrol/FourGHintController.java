/*
 * Shows a mobile-network hint over the player and a play/pause button that drives the video in the
 * shared MediaContext. The constructor inflates the layout, hides both the button and the hint,
 * and wires the button to onPlayButtonClick. That method acts on the video's state, updates
 * FlagStore, then forwards the click to any listener set by setClickListener. show4GHint and
 * showFirstTime4GHint build a message from the video length and pass it to showHint, which posts
 * hideRunnable on the handler so that hideHint runs 4000 ms later. After release clears and drops
 * the handler, hints are no longer hidden on their own.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.media.DWViewUtil;
import com.taobao.mediaplay.MediaContext;
import com.taobao.tao.log.TLog;

import app.support.FlagStore;
import app.support.GlobalConfigManager;

public class FourGHintController {
    /**
     * When this static field is non-null, each guarded method passes its receiver and arguments to
     * ipc$dispatch with a descriptor string and returns there, skipping its own body; the inner
     * classes carry their own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;
    private FrameLayout rootView;
    private ImageView playButton;
    private MediaContext mediaContext;
    private View.OnClickListener clickListener;

    private int pauseIconRes;
    private int playIconRes;

    /**
     * Created with no arguments, so it posts to the Looper of the thread that builds the
     * controller; release sets it to null, and showHint and hideHint then skip all scheduling.
     */
    private Handler handler = new Handler();

    /**
     * Static, so it applies to every instance; show4GHint checks it and showFirstTime4GHint
     * ignores it.
     */
    public static boolean hintEnabled = true;

    private FrameLayout hintLayout;
    private TextView hintText;

    private String hintMessage;

    /**
     * Posted by showHint and removed by hideHint and release; running it only calls hideHint,
     * which does nothing if the hint is already gone.
     */
    private Runnable hideRunnable = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ != null && ipChange$ instanceof IpChange) {
                ipChange$.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }

            hideHint();
        }
    };

    public FourGHintController(MediaContext mediaContext) {
        this.mediaContext = mediaContext;

        initViews();
    }

    private void initViews() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("j.()V", new Object[]{this});
            return;
        }

        // Inflated with a null parent, so the root is not attached anywhere; callers get it
        // through getRootView and add it to their own hierarchy.
        rootView = (FrameLayout) LayoutInflater.from(mediaContext.getContext()).inflate(R.layout.four_g_hint_ui, null, false);
        playButton = (ImageView)rootView.findViewById(R.id.mediaplay_state_button);
        playButton.setVisibility(View.GONE);

        pauseIconRes = R.drawable.ic_pause_white_24dp;
        playIconRes = R.drawable.ic_play_arrow_white_24dp;
        // The button starts hidden but already carries the play icon, so showPlayButton alone
        // displays it in the play state.
        setPlayIcon();

        // 播放按钮事件
        playButton.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }

                onPlayButtonClick(v);
            }
        });

        hintLayout = (FrameLayout) rootView.findViewById(R.id.hint_layout);
        hintText = (TextView) rootView.findViewById(R.id.hint_text);
        hintLayout.setVisibility(View.GONE);
    }

    /**
     * Branches on the value returned by the video's g(): 1 calls d() and enables the flag for this
     * video id in FlagStore, 2 calls c() and clears all flags, and any other value calls b() and
     * clears all flags. g() is read again in each condition. With no context or video, playback is
     * left alone but the external listener is still called.
     */
    public void onPlayButtonClick(View v) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Landroid/view/View;)V", new Object[]{this, v});
            return;
        }

        if (mediaContext != null && mediaContext.getVideo() != null && 1 == mediaContext.getVideo().g()) {
            mediaContext.getVideo().d();
            FlagStore.getInstance().enableFlag(mediaContext.mMediaPlayContext.mVideoId);
        } else if (mediaContext != null && mediaContext.getVideo() != null && 2 == mediaContext.getVideo().g()){
            mediaContext.getVideo().c();
            FlagStore.getInstance().clearAll();
        } else if (mediaContext != null && mediaContext.getVideo() != null && 2 != mediaContext.getVideo().g()) {
            mediaContext.getVideo().b();
            FlagStore.getInstance().clearAll();
        }
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    public void release() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }

        // Removes every pending callback, including hideRunnable, so a visible hint stays up until
        // hideHint is called directly; a second release call does nothing because the handler is
        // then null.
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops the forwarding in
     * onPlayButtonClick.
     */
    public void setClickListener(View.OnClickListener l) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Landroid/view/View$OnClickListener;)V", new Object[]{this, l});
            return;
        }

        this.clickListener = l;
    }

    // 设置状态图标
    public void setPauseIcon() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }

        if (playButton != null) {
            playButton.setImageResource(pauseIconRes);
        }
    }

    public void setPlayIcon() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }

        if (playButton != null) {
            playButton.setImageResource(playIconRes);
        }
    }


    public void hidePlayButton() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }

        // Visibility is written only when it differs, so repeat calls leave the view untouched;
        // showPlayButton follows the same rule.
        if (null != playButton && playButton.getVisibility() != View.GONE) {
            playButton.setVisibility(View.GONE);
        }
    }

    public void showPlayButton() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }

        if (null != playButton && playButton.getVisibility() != View.VISIBLE) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void show4GHint() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("f.()V", new Object[]{this});
            return;
        }

        // Returns quietly when there is no context or play context, or when hintEnabled is false,
        // so nothing is shown or logged.
        if (mediaContext == null || mediaContext.getContext() == null || mediaContext.mMediaPlayContext == null || !hintEnabled) {
            return;
        }

        hintMessage = mediaContext.getContext().getString(R.string.mobile_net_hint);
        int size = mediaContext.mMediaPlayContext.getVideoLength();
        // A positive length fills the mobile_net_hint template through String.format with the size
        // from PlayerUtils.formatFileSize; a length of zero or below uses the
        // mobile_net_hint_default text instead, which carries no size.
        if (size > 0) {
            hintMessage = String.format(hintMessage, PlayerUtils.formatFileSize(size));
        }else {
            hintMessage = mediaContext.getContext().getString(R.string.mobile_net_hint_default);
        }
        TLog.loge("iHomeVideo", "show4GHint," + hintMessage + ", length:" + size);

        //防止遮挡
        int minTop = DWViewUtil.getStatusBarHeight(hintLayout.getContext());
        if (hintLayout.getTop() < minTop) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintLayout.getLayoutParams();
            params.topMargin = minTop;
        }

        showHint(hintMessage);
    }

    public void showFirstTime4GHint() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("g.()V", new Object[]{this});
            return;
        }

        if (mediaContext == null || mediaContext.getContext() == null || mediaContext.mMediaPlayContext == null) {
            return;
        }

        // GlobalConfigManager decides whether the first-time hint may appear; when it refuses,
        // only a log line is written.
        if (!GlobalConfigManager.shouldShow4GHint(mediaContext.getContext())) {
            TLog.loge("iHomeVideo", "show4GHint dont show, because had show before");
            return;
        }

        hintMessage = mediaContext.getContext().getString(R.string.mobile_net_hint);
        int size = mediaContext.mMediaPlayContext.getVideoLength();
        if (size > 0) {
            hintMessage = String.format(hintMessage, PlayerUtils.formatFileSize(size));
        }else {
            hintMessage = mediaContext.getContext().getString(R.string.mobile_net_hint_default);
        }
        TLog.loge("iHomeVideo", "show4GHint," + hintMessage + ", length:" + size);

        //防止遮挡
        int minTop = DWViewUtil.dip2px(hintLayout.getContext(), 16f);
        if (hintLayout.getTop() < minTop) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintLayout.getLayoutParams();
            params.topMargin = minTop;
        }

        showHint(hintMessage);

        // Written only after the hint is shown, so any early return above leaves the stored
        // setting unchanged.
        GlobalConfigManager.setShow4GHintDismissed(true);
    }

    /**
     * The hide is scheduled even when the hint views are missing. A repeat call removes the pending
     * runnable before posting it again, so the display ends 4000 ms after the latest call.
     */
    private void showHint(String message) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, message});
            return;
        }

        if (null != hintLayout && hintText != null) {
            hintLayout.setVisibility(View.VISIBLE);
            hintText.setText(message);
        }

        if (null != handler) {
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 4000);
        }
    }

    public void hideHint() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("h.()V", new Object[]{this});
            return;
        }

        // With either hint view missing this returns at once, and a pending hideRunnable is not
        // removed.
        if (null == hintLayout || hintText == null) {
            return;
        }

        // A hidden hint is left as is; for a visible one, the queued hide is cancelled because the
        // hint is being hidden now.
        if (hintLayout.getVisibility() == View.VISIBLE) {
            if (null != handler) {
                handler.removeCallbacks(hideRunnable);
            }
            hintLayout.setVisibility(View.GONE);
        }
    }

    public FrameLayout getRootView() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (FrameLayout) ipChange$.ipc$dispatch("i.()Landroid/widget/FrameLayout;", new Object[]{this});
        }

        return rootView;
    }
}
