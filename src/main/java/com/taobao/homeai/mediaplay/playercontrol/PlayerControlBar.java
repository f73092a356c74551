/*
 * Builds and runs a video control bar. It inflates a layout, keeps the time label, progress bar
 * and volume icon in a ControlBarViews holder, and updates them from player callbacks such as
 * onMediaPrepared and onMediaProgressChanged. The duration is read from the media context's video
 * once and cached until reset clears it. Progress events are scaled onto the progress bar and
 * forwarded to an optional PlayerControlCallback, which also hears about volume-icon taps and
 * screen-type changes. Every method except the constructor first checks the static $ipChange field
 * and, when it is set, hands its call and arguments to ipc$dispatch instead of running its own
 * body.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.media.DWViewUtil;
import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaPlayScreenType;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayerControlBar implements com.taobao.mediaplay.player.c {
    public static transient volatile IpChange $ipChange;
    public ControlBarViews controls;
    /**
     * lockControls sets this and unlockControls clears it. While it is true, showBar leaves the
     * bottom bar hidden.
     */
    private boolean controlsLocked = false;
    /**
     * Cached video duration, where 0 means not yet read. updateDuration fetches only while it is
     * 0, and reset sets it back to 0 to force another read.
     */
    public int duration;
    /**
     * Optional. Every use checks it for null, so no callback fires until setListener supplies one.
     */
    private PlayerControlCallback listener;
    private MediaContext mediaContext;
    /**
     * Total from the last onMediaProgressChanged call, stored before clamping.
     */
    private int maxProgress;
    private int position;
    private RelativeLayout rootView;
    /**
     * Static accessor the anonymous click listener uses to read the private volumeIcon field. With
     * $ipChange unset it simply returns the field.
     */
    public static int getVolumeIcon(PlayerControlBar playerControlBar) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return playerControlBar.volumeIcon;
        }
        return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/playercontrol/e;)I", new Object[]{playerControlBar})).intValue();
    }

    /**
     * Stores i as the current icon value and returns the same i, so a caller can use the
     * assignment as an expression.
     */
    public static int setVolumeIcon(PlayerControlBar playerControlBar, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            playerControlBar.volumeIcon = i;
            return i;
        }
        return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/playercontrol/e;I)I", new Object[]{playerControlBar, Integer.valueOf(i)})).intValue();
    }

    /**
     * May return null. The click handler checks for null before calling through it.
     */
    public static PlayerControlCallback getListener(PlayerControlBar playerControlBar) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return playerControlBar.listener;
        }
        return (PlayerControlCallback) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/mediaplay/playercontrol/e;)Lcom/taobao/homeai/mediaplay/playercontrol/d;", new Object[]{playerControlBar});
    }

    // drawable resource currently shown by the volume icon (muted or unmuted)
    private int volumeIcon;

    /**
     * The views are inflated and wired at once, so mediaContext must be non-null with a usable
     * context here. The setup also runs reset, which may read the duration immediately.
     */
    public PlayerControlBar(MediaContext mediaContext) {
        this.mediaContext = mediaContext;
        initView();
    }

    /**
     * A new listener only affects later clicks, progress events and screen changes.
     */
    public void setListener(PlayerControlCallback playerControlCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.listener = playerControlCallback;
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/mediaplay/playercontrol/d;)V", new Object[]{this, playerControlCallback});
        }
    }

    /**
     * Returns the root inflated without a parent, so the caller must add it to its own container.
     */
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.rootView;
        }
        return (View) ipChange.ipc$dispatch("a.()Landroid/view/View;", new Object[]{this});
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflating with a null parent and attachToRoot false returns the layout root
            // unattached, and the root's XML layout params are not applied.
            this.rootView = (RelativeLayout) LayoutInflater.from(this.mediaContext.getContext()).inflate(R.layout.tb_widget_controller_bar, null, false);
            this.controls = new ControlBarViews();
            this.controls.rootView = this.rootView;
            this.controls.bottomBar = this.rootView.findViewById(R.id.bottom_bar);
            this.controls.timeText = (TextView) this.rootView.findViewById(R.id.time_text);
            this.controls.progressBar = (ProgressBar) this.rootView.findViewById(R.id.progressbar);
            this.controls.volumeIcon = (ImageView) this.rootView.findViewById(R.id.volume_icon);
            this.controls.volumeIcon.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        boolean z = true;
                        // Flips between the two icon values. If the current value is the one
                        // updateVolumeIcon sets for a muted context, it switches to the other
                        // value; any other value, including the initial 0, switches to the muted
                        // one.
                        if (PlayerControlBar.getVolumeIcon(PlayerControlBar.this) == 2131232280) {
                            PlayerControlBar.setVolumeIcon(PlayerControlBar.this, 2131232295);
                        } else {
                            PlayerControlBar.setVolumeIcon(PlayerControlBar.this, 2131232280);
                        }
                        // Redraws after the field changes so the shown image matches the stored
                        // value.
                        PlayerControlBar.this.controls.volumeIcon.setImageResource(PlayerControlBar.getVolumeIcon(PlayerControlBar.this));
                        if (PlayerControlBar.getListener(PlayerControlBar.this) != null) {
                            PlayerControlCallback callback = PlayerControlBar.getListener(PlayerControlBar.this);
                            // z stays true only when the new value is the muted one, and that
                            // boolean is what setControlsVisible receives.
                            if (PlayerControlBar.getVolumeIcon(PlayerControlBar.this) != 2131232280) {
                                z = false;
                            }
                            callback.setControlsVisible(z);
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // The time label and volume icon start GONE until one of the show methods reveals
            // them.
            hideTimeAndIcon();
            // reset reads the duration straight away and writes into timeText and volumeIcon, so
            // it must come after all the findViewById assignments above.
            reset();
            return;
        }
        ipChange.ipc$dispatch("l.()V", new Object[]{this});
    }

    private void updateDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reads only while duration is 0, so repeated start, play and prepared events don't
            // refetch. Calling reset is what forces a re-read.
            if (this.mediaContext != null && this.mediaContext.getVideo() != null && this.duration == 0) {
                this.duration = this.mediaContext.getVideo().e();
                // A negative result stays cached without touching the label. Because it is
                // non-zero, later events won't retry it until reset.
                if (this.duration >= 0) {
                    this.controls.timeText.setText(PlayerUtils.formatDuration(this.duration));
                }
                // The icon is refreshed here together with the time, so it follows the play
                // context's mute flag once a video is available.
                updateVolumeIcon();
            }
        } else {
            ipChange.ipc$dispatch("m.()V", new Object[]{this});
        }
    }

    /**
     * Zeroes the cached duration and position and passes this bar to the video's a method when a
     * video exists. It then tries updateDuration immediately, which succeeds only if the video
     * already reports a duration.
     */
    public void reset() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.duration = 0;
            this.position = 0;
            if (!(this.mediaContext == null || this.mediaContext.getVideo() == null)) {
                this.mediaContext.getVideo().a(this);
            }
            updateDuration();
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    public void updateVolumeIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // mMediaPlayContext is dereferenced without a null check, so mediaContext and its play
            // context must both be set before this runs.
            if (this.mediaContext.mMediaPlayContext.isMute()) {
                this.volumeIcon = 2131232280;
            } else {
                this.volumeIcon = 2131232295;
            }
            this.controls.volumeIcon.setImageResource(this.volumeIcon);
            return;
        }
        ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }

    public boolean isBarVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 is View.VISIBLE, so both INVISIBLE and GONE count as hidden.
            return this.controls.bottomBar.getVisibility() == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("d.()Z", new Object[]{this})).booleanValue();
    }

    public void hideTimeAndIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 8 is View.GONE, so the label and icon also give up their layout space.
            this.controls.timeText.setVisibility(8);
            this.controls.volumeIcon.setVisibility(8);
            return;
        }
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
    }

    public void showTimeAndIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 is View.VISIBLE, which restores both views and their space in the bar.
            this.controls.timeText.setVisibility(0);
            this.controls.volumeIcon.setVisibility(0);
            return;
        }
        ipChange.ipc$dispatch("f.()V", new Object[]{this});
    }

    public void showTimeText() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reveals only the label, leaving the volume icon as it was.
            this.controls.timeText.setVisibility(0);
        } else {
            ipChange.ipc$dispatch("g.()V", new Object[]{this});
        }
    }

    public void showVolumeIcon() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reveals only the icon, leaving the time label as it was.
            this.controls.volumeIcon.setVisibility(0);
        } else {
            ipChange.ipc$dispatch("h.()V", new Object[]{this});
        }
    }

    public void lockControls() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The lock is set before hiding, so no later showBar call can reopen the bar until
            // unlockControls runs.
            this.controlsLocked = true;
            hideBar();
        } else {
            ipChange.ipc$dispatch("i.()V", new Object[]{this});
        }
    }

    public void unlockControls() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The lock is cleared first because showBar refuses to act while locked. The icon is
            // then refreshed from the mute flag, which may have changed while the bar was hidden.
            this.controlsLocked = false;
            updateVolumeIcon();
            showBar();
            return;
        }
        ipChange.ipc$dispatch("j.()V", new Object[]{this});
    }

    private void showBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Does nothing when locked or already visible. bringToFront draws the bar above its
            // sibling views once it is shown.
            if (!this.controlsLocked && !isBarVisible() && this.controls != null) {
                this.controls.bottomBar.setVisibility(0);
                this.controls.bottomBar.bringToFront();
            }
        } else {
            ipChange.ipc$dispatch("n.()V", new Object[]{this});
        }
    }

    private void hideBar() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Hides the bar only if it is currently VISIBLE, so repeated calls are harmless.
            if (isBarVisible()) {
                this.controls.bottomBar.setVisibility(8);
            }
        } else {
            ipChange.ipc$dispatch("o.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Start, play and prepared each try updateDuration, which returns at once after a
            // duration has been cached.
            updateDuration();
        } else {
            ipChange.ipc$dispatch("onMediaStart.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            updateDuration();
        } else {
            ipChange.ipc$dispatch("onMediaPlay.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaPause(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Without a dispatch target, a pause leaves the bar unchanged.
            return;
        }
        ipChange.ipc$dispatch("onMediaPause.(Z)V", new Object[]{this, new Boolean(z)});
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            updateDuration();
        } else {
            ipChange.ipc$dispatch("onMediaPrepared.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaComplete() {
        IpChange ipChange = $ipChange;
        // Completion has no local effect and only reaches ipc$dispatch when that is set.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMediaComplete.()V", new Object[]{this});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An error clears only the progress bar. The cached duration and the time label stay
            // as they were.
            resetProgress();
        } else {
            ipChange.ipc$dispatch("onMediaError.(Ltv/danmaku/ijk/media/player/IMediaPlayer;II)V", new Object[]{this, iMediaPlayer, new Integer(i), new Integer(i2)});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long j, long j2, long j3, Object obj) {
        IpChange ipChange = $ipChange;
        // Info events have no local effect.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMediaInfo.(Ltv/danmaku/ijk/media/player/IMediaPlayer;JJJLjava/lang/Object;)V", new Object[]{this, iMediaPlayer, new Long(j), new Long(j2), new Long(j3), obj});
        }
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // NORMAL and PORTRAIT_FULL_SCREEN get the compact bar, and every other screen type
            // gets the larger one.
            if (mediaPlayScreenType == MediaPlayScreenType.NORMAL || mediaPlayScreenType == MediaPlayScreenType.PORTRAIT_FULL_SCREEN) {
                exitFullScreen(mediaPlayScreenType);
            } else {
                enterFullScreen(mediaPlayScreenType);
            }
        } else {
            ipChange.ipc$dispatch("onMediaScreenChanged.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
        }
    }

    /**
     * Enlarges the bar, then reports the new type through onScreenTypeChanged.
     */
    private void enterFullScreen(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            applyBarSize(true);
            PlayerControlCallback callback = this.listener;
            if (callback != null) {
                callback.onScreenTypeChanged(mediaPlayScreenType);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
    }

    /**
     * Shrinks the bar, then reports the new type through setScreenType rather than
     * onScreenTypeChanged.
     */
    private void exitFullScreen(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            applyBarSize(false);
            PlayerControlCallback callback = this.listener;
            if (callback != null) {
                callback.setScreenType(mediaPlayScreenType);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("b.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
    }

    private void applyBarSize(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ControlBarViews views = this.controls;
            // Skips silently when the views, the media context or its Android context are missing.
            if (views != null && this.mediaContext != null && this.mediaContext.getContext() != null) {
                if (z) {
                    // The larger bar sets its height from DWViewUtil.dip2px of 68 and the text to
                    // 14 sp, where unit 2 is TypedValue.COMPLEX_UNIT_SP. The compact branch uses
                    // 48 and 10 sp instead. The existing LayoutParams object is changed in place,
                    // so requestLayout is needed for the new height to take effect.
                    this.controls.bottomBar.getLayoutParams().height = DWViewUtil.dip2px(this.mediaContext.getContext(), 68.0f);
                    this.controls.timeText.setTextSize(2, 14.0f);
                    this.controls.rootView.requestLayout();
                    return;
                }
                this.controls.bottomBar.getLayoutParams().height = DWViewUtil.dip2px(this.mediaContext.getContext(), 48.0f);
                this.controls.timeText.setTextSize(2, 10.0f);
                this.controls.rootView.requestLayout();
            }
        } else {
            ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns 0 until a duration has been read, and again after reset.
            return this.duration;
        }
        return ((Number) ipChange.ipc$dispatch("k.()I", new Object[]{this})).intValue();
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaProgressChanged(int i, int i2, int i3) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.maxProgress = i3;
            // Clamps the position to the total, so for a positive total the ratio below is at most
            // 1. For example, 7000 of 6000 becomes 6000.
            if (i > i3) {
                i = i3;
            }
            // Scales to thousandths, rounding up. For example, 1500 of 6000 gives 0.25 × 1000 =
            // 250, and 1 of 3 gives 333.33, which becomes 334. With a total of 0 and position 0,
            // the result is 0/0, which is NaN, and the int cast turns it into 0.
            this.controls.progressBar.setProgress((int) Math.ceil(((((float) i) * 1.0f) / ((float) i3)) * 1000.0f));
            PlayerControlCallback callback = this.listener;
            if (callback != null) {
                // Forwards the clamped position together with the other two values unchanged.
                callback.onVideoSizeChanged(i, i2, i3);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onMediaProgressChanged.(III)V", new Object[]{this, new Integer(i), new Integer(i2), new Integer(i3)});
    }

    public void setProgress(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Passes i straight to the bar without scaling, so the caller must supply a value
            // already in the bar's units.
            this.controls.progressBar.setProgress(i);
        } else {
            ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    private void resetProgress() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears both primary and secondary progress so no buffered segment remains visible.
            this.controls.progressBar.setProgress(0);
            this.controls.progressBar.setSecondaryProgress(0);
            return;
        }
        ipChange.ipc$dispatch("p.()V", new Object[]{this});
    }

    @Override // com.taobao.mediaplay.player.c
    public void onMediaSeekTo(int i) {
        IpChange ipChange = $ipChange;
        // Seeks have no local effect, because the next progress event redraws the bar.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onMediaSeekTo.(I)V", new Object[]{this, new Integer(i)});
        }
    }
}
