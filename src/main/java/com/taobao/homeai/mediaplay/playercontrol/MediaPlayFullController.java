/*
 * Drives a full-screen video overlay with a seek bar, a top bar and a time readout, and keeps them
 * in step with the player held by the MediaContext. The player reports progress through the
 * MediaPlayLifecycleListener callbacks, which move the seek bar, update the time text and pass the
 * position on to an optional ProgressSeekListener. While the user drags the bar, the controller
 * detaches from the player so its updates stop fighting the drag. On release it reattaches and
 * seeks the player to the dragged position. Each method first checks the static $ipChange; when it
 * is set, the call is forwarded there with a signature string and the arguments, and the local
 * body is skipped.
 */
package com.taobao.homeai.mediaplay.playercontrol;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.R;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.media.MediaSystemUtils;
import com.taobao.mediaplay.MediaContext;
import com.taobao.mediaplay.MediaPlayScreenType;
import com.taobao.mediaplay.player.MediaPlayLifecycleListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the seek bar's listener, as the player's lifecycle listener and as a Handler callback at
 * once, so all three streams of events change the same fields on the UI thread's view objects.
 */
public class MediaPlayFullController implements Handler.Callback, SeekBar.OnSeekBarChangeListener, MediaPlayLifecycleListener {
    /**
     * When non-null, every method below forwards its whole call to this object instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Message code that handleMessage treats as "hide the top bar"; the code compares message.what
     * with the literal 0, not with this name.
     */
    private static final int MSG_HIDE_CONTROLLER = 0;
    private static final String TAG = "MediaPlayFullController";
    /**
     * Container for the time readout; it starts GONE and is toggled only by showProgressInfo and
     * hideProgressInfo.
     */
    private LinearLayout digitalLayout;
    /**
     * Filled at most once by resetUI, and only while it is still 0, so later changes to the
     * video's duration are not picked up.
     */
    private int duration;
    private MediaContext mDWContext;
    public PlayerControlViews mControllerHolder;
    /**
     * Seek bar value that resetUI restores; only reInit sets it, to 0.
     */
    private int mCurrentCachePos;
    private FrameLayout mHost;
    private PlayerControlCallback mMediaPlayControlListener;
    private NormalControllerListener mNormalControllerListener;
    private ProgressSeekListener mProgressSeekListener;
    /**
     * Total length last reported by onMediaProgressChanged; onProgressChanged scales bar values
     * against it, so until the first report a drag maps every value to position 0.
     */
    private int mTotalTime;
    /**
     * True from the start to the end of a user drag; while set, progress reports from the player
     * are ignored.
     */
    public boolean startTracking;
    /**
     * Explicit hide request from hideControllerView; it blocks showControllerInner until
     * showControllerView clears it.
     */
    private boolean mHideControllerView = false;
    /**
     * Latest position, in the player's own units: set from player reports, from drag values, and
     * sent to seekTo when a drag ends.
     */
    private int newPosition = 0;

    public interface NormalControllerListener {
    }

    /**
     * Receives the position together with the 0..1000 bar value during playback and dragging, plus
     * the start and end positions of each drag.
     */
    public interface ProgressSeekListener {
        void onSeekEnd(int i);

        void onSeekProgress(int i, int i2);

        void onSeekStart(int i);
    }

    /**
     * The whole view tree is built and the player listener is registered here, so the context must
     * already hold its video for registration to take effect.
     */
    public MediaPlayFullController(MediaContext dwContext) {
        this.mDWContext = dwContext;
        initView();
    }

    public void setIMediaPlayControlListener(PlayerControlCallback playControlListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mMediaPlayControlListener = playControlListener;
            return;
        }
        ipChange.ipc$dispatch("setIMediaPlayControlListener.(Lcom/taobao/homeai/mediaplay/playercontrol/d;)V", new Object[]{this, playControlListener});
    }

    public void setIProgressSeekListener(ProgressSeekListener progressSeekListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mProgressSeekListener = progressSeekListener;
            return;
        }
        ipChange.ipc$dispatch("setIProgressSeekListener.(Lcom/taobao/homeai/mediaplay/playercontrol/MediaPlayFullController$b;)V", new Object[]{this, progressSeekListener});
    }

    /**
     * Returns the inflated root; it is inflated without a parent, so the caller must add it to a
     * layout to show it.
     */
    public View getView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mHost;
        }
        return (View) ipChange.ipc$dispatch("getView.()Landroid/view/View;", new Object[]{this});
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Inflated with a null root and attachToRoot false, so the layout's root params are
            // not applied until a parent adds the view.
            this.mHost = (FrameLayout) LayoutInflater.from(this.mDWContext.getContext()).inflate(R.layout.alimc_mediaplay_fullscreen_mode_play_ui, null, false);
            this.mControllerHolder = new PlayerControlViews();
            this.mControllerHolder.rootView = this.mHost;
            this.mControllerHolder.topBar = (FrameLayout) this.mHost.findViewById(R.id.top_controller);
            this.mControllerHolder.bottomBar = (FrameLayout) this.mHost.findViewById(R.id.bottom_controller);
            this.mControllerHolder.seekBar = (AppCompatSeekBar) this.mHost.findViewById(R.id.player_seek_bar);
            if (this.mControllerHolder.seekBar != null) {
                this.mControllerHolder.seekBar.setOnSeekBarChangeListener(this);
                // progress is kept on a 0..1000 scale
                this.mControllerHolder.seekBar.setMax(1000);
                this.mControllerHolder.seekBar.setPadding(0, 0, 0, 0);
            }
            this.digitalLayout = (LinearLayout) this.mHost.findViewById(R.id.digital_layout);
            this.mControllerHolder.currentTimeText = (TextView) this.mHost.findViewById(R.id.seekbad_current_time_text_digital);
            this.mControllerHolder.totalTimeText = (TextView) this.mHost.findViewById(R.id.seekbar_total_time_text);
            // 8 is View.GONE: the time readout starts hidden.
            this.digitalLayout.setVisibility(8);
            // Resets the cached values and registers this controller with the current video, if
            // any.
            reInit();
            // The thumb is made fully transparent while idle; mutate() keeps this alpha change
            // from reaching other views that share the same drawable.
            this.mControllerHolder.seekBar.getThumb().mutate().setAlpha(0);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    /**
     * Call again when the context's video changes, so the new player reports to this controller
     * and the cached positions start from 0.
     */
    public void reInit() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mCurrentCachePos = 0;
            this.newPosition = 0;
            regist();
            return;
        }
        ipChange.ipc$dispatch("reInit.()V", new Object[]{this});
    }

    /**
     * Detaches from the player by handing it null in place of this controller; nothing happens if
     * the context has no video.
     */
    private void unreigist() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mDWContext.getVideo() != null) {
                this.mDWContext.getVideo().setMediaPlayLifecycleListener((MediaPlayLifecycleListener) null);
            }
            return;
        }
        ipChange.ipc$dispatch("unreigist.()V", new Object[]{this});
    }

    /**
     * Registers only if the context holds a video at call time; a video attached later is not
     * picked up until reInit or the end of a drag.
     */
    private void regist() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mDWContext.getVideo() != null) {
                this.mDWContext.getVideo().setMediaPlayLifecycleListener(this);
            }
            return;
        }
        ipChange.ipc$dispatch("regist.()V", new Object[]{this});
    }

    /**
     * Reports the top bar's real visibility (0 is View.VISIBLE), unlike isShowing, which reports
     * the explicit hide flag.
     */
    public boolean showing() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mControllerHolder.topBar.getVisibility() == 0;
        }
        return ((Boolean) ipChange.ipc$dispatch("showing.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Sets the flag before hiding so a later showControllerInner, such as the one run after a
     * drag, cannot bring the bar back.
     */
    public void hideControllerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHideControllerView = true;
            hideControllerInner();
            return;
        }
        ipChange.ipc$dispatch("hideControllerView.()V", new Object[]{this});
    }

    /**
     * Clears the flag first, because showControllerInner does nothing while it is set.
     */
    public void showControllerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mHideControllerView = false;
            showControllerInner();
            return;
        }
        ipChange.ipc$dispatch("showControllerView.()V", new Object[]{this});
    }

    /**
     * Reflects only the last hideControllerView or showControllerView call, not whether the top
     * bar is on screen.
     */
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return !this.mHideControllerView;
        }
        return ((Boolean) ipChange.ipc$dispatch("isShowing.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Only switches GONE to VISIBLE; an INVISIBLE readout is left as it is.
     */
    public void showProgressInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinearLayout linearLayout = this.digitalLayout;
            if (linearLayout != null && linearLayout.getVisibility() == 8) {
                this.digitalLayout.setVisibility(0);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("showProgressInfo.()V", new Object[]{this});
    }

    public void hideProgressInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            LinearLayout linearLayout = this.digitalLayout;
            if (linearLayout != null && linearLayout.getVisibility() == 0) {
                this.digitalLayout.setVisibility(8);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("hideProgressInfo.()V", new Object[]{this});
    }

    public void setNormalControllerListener(NormalControllerListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNormalControllerListener = listener;
            return;
        }
        ipChange.ipc$dispatch("setNormalControllerListener.(Lcom/taobao/homeai/mediaplay/playercontrol/MediaPlayFullController$a;)V", new Object[]{this, listener});
    }

    /**
     * Shows the top bar only when no explicit hide is in force and it is not already visible.
     */
    public void showControllerInner() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!(this.mHideControllerView || showing() || this.mControllerHolder == null)) {
                this.mControllerHolder.topBar.setVisibility(0);
            }
            return;
        }
        ipChange.ipc$dispatch("showControllerInner.()V", new Object[]{this});
    }

    /**
     * Hides the top bar without touching the explicit hide flag, so a later showControllerInner
     * can show it again.
     */
    public void hideControllerInner() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (showing()) {
                this.mControllerHolder.topBar.setVisibility(8);
            }
            return;
        }
        ipChange.ipc$dispatch("hideControllerInner.()V", new Object[]{this});
    }

    /**
     * Start, play and prepared events each re-enable the seek bar; none of them disables it, so it
     * stays enabled across pauses.
     */
    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mControllerHolder.seekBar.setEnabled(true);
            return;
        }
        ipChange.ipc$dispatch("onMediaStart.()V", new Object[]{this});
    }

    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaPlay() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mControllerHolder.seekBar.setEnabled(true);
            return;
        }
        ipChange.ipc$dispatch("onMediaPlay.()V", new Object[]{this});
    }

    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaPause(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onMediaPause.(Z)V", new Object[]{this, new Boolean(z)});
    }

    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaPrepared(IMediaPlayer iMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mControllerHolder.seekBar.setEnabled(true);
            return;
        }
        ipChange.ipc$dispatch("onMediaPrepared.(Ltv/danmaku/ijk/media/player/IMediaPlayer;)V", new Object[]{this, iMediaPlayer});
    }

    /**
     * A player error puts the bar, buffer indicator and time text back to zero.
     */
    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaError(IMediaPlayer iMediaPlayer, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            resetViewState();
            return;
        }
        ipChange.ipc$dispatch("onMediaError.(Ltv/danmaku/ijk/media/player/IMediaPlayer;II)V", new Object[]{this, iMediaPlayer, new Integer(i), new Integer(i2)});
    }

    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaInfo(IMediaPlayer iMediaPlayer, long j, long j2, long j3, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onMediaInfo.(Ltv/danmaku/ijk/media/player/IMediaPlayer;JJJLjava/lang/Object;)V", new Object[]{this, iMediaPlayer, new Long(j), new Long(j2), new Long(j3), obj});
    }

    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaSeekTo(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onMediaSeekTo.(I)V", new Object[]{this, new Integer(i)});
    }

    /**
     * Not marked as an override; it only forgets the last position.
     */
    public void onMediaClose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.newPosition = 0;
            return;
        }
        ipChange.ipc$dispatch("onMediaClose.()V", new Object[]{this});
    }

    /**
     * NORMAL and REVERSE_PORTRAIT_SCREEN go to the normal-screen path and every other type to the
     * full-screen path; both only forward the type to the control callback, through different
     * methods.
     */
    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaScreenChanged(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mediaPlayScreenType == MediaPlayScreenType.NORMAL || mediaPlayScreenType == MediaPlayScreenType.REVERSE_PORTRAIT_SCREEN) {
                onVideoNormalScreen(mediaPlayScreenType);
            } else {
                onVideoFullScreen(mediaPlayScreenType);
            }
        } else {
            ipChange.ipc$dispatch("onMediaScreenChanged.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
        }
    }

    private void onVideoFullScreen(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMediaPlayControlListener != null) {
                this.mMediaPlayControlListener.onScreenTypeChanged(mediaPlayScreenType);
            }
            return;
        }
        ipChange.ipc$dispatch("onVideoFullScreen.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
    }

    /**
     * Loads the duration from the video once, while the cached value is 0, then puts the seek bar
     * back to the cached position.
     */
    public void resetUI() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A negative duration is cached but not shown; a duration of 0 leaves the cache at 0,
            // so the next call asks the video again.
            if (this.mDWContext.getVideo() != null && this.duration == 0) {
                this.duration = this.mDWContext.getVideo().getDuration();
                int i = this.duration;
                if (i >= 0) {
                    this.mControllerHolder.currentTimeText.setText(PlayerUtils.formatDuration(i));
                }
            }
            if (this.mControllerHolder.seekBar != null) {
                this.mControllerHolder.seekBar.setProgress(this.mCurrentCachePos);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("resetUI.()V", new Object[]{this});
    }

    public int getDuration() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.duration;
        }
        return ((Number) ipChange.ipc$dispatch("getDuration.()I", new Object[]{this})).intValue();
    }

    private void onVideoNormalScreen(MediaPlayScreenType mediaPlayScreenType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (this.mMediaPlayControlListener != null) {
                this.mMediaPlayControlListener.setScreenType(mediaPlayScreenType);
            }
            return;
        }
        ipChange.ipc$dispatch("onVideoNormalScreen.(Lcom/taobao/mediaplay/MediaPlayScreenType;)V", new Object[]{this, mediaPlayScreenType});
    }

    /**
     * Converts a player position to the 0..1000 bar scale: position 30000 of total 120000 gives
     * 0.25 × 1000 = 250, and a position of 150000 is first clamped to 120000, giving 1000.
     */
    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaProgressChanged(int position, int i, int totalTime) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Dropping reports during a drag keeps the player from pulling the thumb away from the
            // user's finger.
            if (this.startTracking) {
                return;
            }
            this.mTotalTime = totalTime;
            if (position > totalTime) {
                position = totalTime;
            }
            // Math.ceil rounds up, so any position above zero shows at least 1 on the bar.
            int progress = (int) Math.ceil((double) ((((float) position) * 1.0f / ((float) totalTime)) * 1000.0f));
            // When the value changes, setProgress also calls onProgressChanged with fromUser
            // false, which sets newPosition from the rounded bar value and notifies the seek
            // listener.
            this.mControllerHolder.seekBar.setProgress(progress);
            if (this.mControllerHolder.totalTimeText != null) {
                this.mControllerHolder.totalTimeText.setText(PlayerUtils.formatDuration(position));
            }
            // Runs after setProgress so the exact reported position replaces the value
            // onProgressChanged derived from the rounded bar.
            this.newPosition = position;
            ProgressSeekListener progressSeekListener = this.mProgressSeekListener;
            if (progressSeekListener != null) {
                progressSeekListener.onSeekProgress(this.newPosition, progress);
            }
        } else {
            ipChange.ipc$dispatch("onMediaProgressChanged.(III)V", new Object[]{this, new Integer(position), new Integer(i), new Integer(totalTime)});
        }
    }

    /**
     * Moves the bar by a pixel distance scaled to its width, against the sign of f: with width
     * 1000, progress 500 and f = 100 the result is 500 − 100 = 400, and f = −100 gives 600.
     */
    public void moveInstance(float f) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int width = this.mControllerHolder.seekBar.getWidth();
            // Going through setProgress means the change reaches onProgressChanged, which updates
            // newPosition and the seek listener.
            this.mControllerHolder.seekBar.setProgress((int) (((float) this.mControllerHolder.seekBar.getProgress()) - ((f * 1000.0f) / ((float) width))));
            return;
        }
        ipChange.ipc$dispatch("moveInstance.(F)V", new Object[]{this, new Float(f)});
    }

    /**
     * A drag starts: the controller stops player updates, shows the thumb and asks the control
     * callback to pause before reporting the start position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.startTracking = true;
            // Detaching here is what stops progress reports from reaching the bar; startTracking
            // blocks any that still arrive.
            unreigist();
            // Makes the thumb fully opaque for the length of the drag; onStopTrackingTouch hides
            // it again.
            this.mControllerHolder.seekBar.getThumb().mutate().setAlpha(255);
            MediaSystemUtils.isApkDebuggable();
            if (this.mMediaPlayControlListener != null) {
                this.mMediaPlayControlListener.onPause();
            }
            ProgressSeekListener progressSeekListener = this.mProgressSeekListener;
            if (progressSeekListener != null) {
                progressSeekListener.onSeekStart(this.newPosition);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onStartTrackingTouch.(Landroid/widget/SeekBar;)V", new Object[]{this, seekBar});
    }

    /**
     * Runs for user drags and for programmatic setProgress alike, because the fromUser flag is not
     * checked.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            int totalTime = this.mTotalTime;
            // Returns early only for a negative total; with total 0, which is the value before any
            // player report, every bar value maps to position 0.
            if (totalTime < 0) {
                return;
            }
            // Maps the bar value back to a position: value 250 with total 120000 gives 120000 ×
            // 0.25 = 30000; the cast truncates toward zero.
            this.newPosition = (int) (((float) totalTime) * (((float) i) / 1000.0f));
            if (MediaSystemUtils.isApkDebuggable()) {
                new StringBuilder("onProgressChanged >>> progress:").append(i).append(", newPosition:").append(this.newPosition);
            }
            if (this.mControllerHolder.totalTimeText != null) {
                // The text shows the position the bar now points at, formatted by PlayerUtils.
                this.mControllerHolder.totalTimeText.setText(PlayerUtils.formatDuration(this.newPosition));
            }
            ProgressSeekListener progressSeekListener = this.mProgressSeekListener;
            if (progressSeekListener != null) {
                progressSeekListener.onSeekProgress(this.newPosition, i);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onProgressChanged.(Landroid/widget/SeekBar;IZ)V", new Object[]{this, seekBar, new Integer(i), new Boolean(z)});
    }

    /**
     * Ends a drag in this order: reattach to the player, clear the tracking flag, tell the
     * callback, seek the video, notify the listener, hide the thumb, show the top bar.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Reattaching before the seek lets the player's next progress reports move the bar
            // again.
            regist();
            this.startTracking = false;
            if (this.mMediaPlayControlListener != null) {
                this.mMediaPlayControlListener.setCurrentPosition(this.newPosition);
            }
            // Unlike the other paths, this call reads the context's video without a null check, so
            // a video must be present when a drag ends.
            this.mDWContext.getVideo().seekTo(this.newPosition);
            ProgressSeekListener progressSeekListener = this.mProgressSeekListener;
            if (progressSeekListener != null) {
                progressSeekListener.onSeekEnd(this.newPosition);
            }
            this.mControllerHolder.seekBar.getThumb().mutate().setAlpha(0);
            // The top bar comes back after a drag unless hideControllerView is in force.
            showControllerInner();
            return;
        }
        ipChange.ipc$dispatch("onStopTrackingTouch.(Landroid/widget/SeekBar;)V", new Object[]{this, seekBar});
    }

    /**
     * Also clears the secondary progress, the part of the bar that marks buffered content.
     */
    private void resetViewState() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.newPosition = 0;
            if (this.mControllerHolder.totalTimeText != null) {
                this.mControllerHolder.totalTimeText.setText(PlayerUtils.formatDuration(0));
            }
            this.mControllerHolder.seekBar.setProgress(0);
            this.mControllerHolder.seekBar.setSecondaryProgress(0);
            return;
        }
        ipChange.ipc$dispatch("resetViewState.()V", new Object[]{this});
    }

    /**
     * Only code 0 is handled; returning false still lets the Handler run its own handleMessage as
     * well.
     */
    @Override
    public boolean handleMessage(Message message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (MediaSystemUtils.isApkDebuggable()) {
                new StringBuilder("handleMessage >>> what:").append(message.what).append(",").append(message.toString());
            }
            if (message.what == 0) {
                hideControllerInner();
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, message})).booleanValue();
    }

    /**
     * Apart from the $ipChange forward, this body does nothing: the player listener and views stay
     * as they are.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }

    /**
     * Completion leaves the bar and time text at their last values.
     */
    @Override // com.taobao.mediaplay.player.MediaPlayLifecycleListener
    public void onMediaComplete() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onMediaComplete.()V", new Object[]{this});
    }
}
