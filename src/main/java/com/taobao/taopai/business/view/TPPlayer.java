/*
 * Wraps a VideoView in a FrameLayout with a play/pause button, a cover image and a progress bar,
 * and keeps them in step with the media player's callbacks. Playback is requested through start(),
 * the play button or resume(), and a request made before onPrepared is remembered in
 * autoPlayWhenPrepared and carried out there. Once the first frame renders, onInfo posts
 * progressTask, which polls the position every 200 ms on the view's Handler. The flags shouldPlay,
 * isPaused, isPrepared and isResuming are shared by these paths and decide whether resume()
 * restarts playback. Each method defers to the $ipChange hot-patch hook when it is set.
 */
package com.taobao.taopai.business.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.util.NetworkUtils;
import com.taobao.tphome.R;

import tb.AnalyticsHub;
import tb.AppLog;

public class TPPlayer extends FrameLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, View.OnClickListener, View.OnTouchListener {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TPPlayer";
    /**
     * Set when start() runs before preparation; onPrepared consumes it and calls start(), and a
     * pausing tap clears it.
     */
    private boolean autoPlayWhenPrepared;
    public PlayerCallback callback;
    private ImageView cover;
    /**
     * Last playback position read, in milliseconds, refreshed by progressTask and pause().
     */
    private int currentPosition;
    private Handler handler = new Handler();
    /**
     * True until the first onPrepared, which alone sets the play button's initial visibility and
     * icon.
     */
    private boolean isFirstPrepared = true;
    private boolean isPaused;
    private boolean isPrepared;
    /**
     * Set when resume() restarts playback and cleared by onInfo at rendering start, so repeated
     * resume() calls in between don't call start() again.
     */
    private boolean isResuming;
    private boolean loop = false;
    private boolean mute;
    private ImageView play;
    /**
     * While the video plays, this sets the bar to the played percentage and reschedules itself 200
     * ms later; at position equal to duration it sets 100 and stops. Once the video is not playing
     * it stops rescheduling, so only a new post from onInfo restarts it. Example: position 1500 of
     * 6000 ms gives 25.
     */
    private Runnable progressTask = new Runnable() {
        public static transient volatile IpChange $ipChange;

        public void run() {
            IpChange ipChange = $ipChange;
            if (!(ipChange instanceof IpChange)) {
                if (TPPlayer.this.videoView.isPlaying()) {
                    TPPlayer.this.currentPosition = TPPlayer.this.videoView.getCurrentPosition();
                    int duration = TPPlayer.this.videoView.getDuration();
                    if (TPPlayer.this.currentPosition == duration) {
                        TPPlayer.this.progressBar.setProgress(100);
                        return;
                    }
                    if (duration > 0) {
                        // Computed in double so position times 100 cannot overflow int; a duration
                        // of 0 or less skips the update.
                        TPPlayer.this.progressBar.setProgress((int) ((((double) TPPlayer.this.currentPosition) * 100.0d) / ((double) duration)));
                    }
                    TPPlayer.this.handler.postDelayed(this, 200);
                }
            } else {
                ipChange.ipc$dispatch("run.()V", new Object[]{this});
            }
        }
    };
    private ProgressBar progressBar;
    /**
     * Whether playback is wanted: flipped by the play button, set by start(), cleared by stop(),
     * release() and onCompletion().
     */
    private boolean shouldPlay;
    /**
     * Armed by start() so that only the next rendering-start info event posts progressTask.
     */
    private boolean shouldProcessProgress;
    /**
     * When false, toggleController hides the play button; start() sets it false.
     */
    private volatile boolean showController = true;
    private boolean showPlayWhenComplete = true;
    /**
     * Set once, the first time start() plays off Wi-Fi with a callback attached; only that check
     * reads it.
     */
    private boolean tipsShowed;
    private String videoPath;
    private VideoView videoView;

    /**
     * Has no methods; the callback is only tested for null in start().
     */
    public interface PlayerCallback {
    }

    @Override // android.view.View
    public void setVisibility(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVisibility.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        super.setVisibility(i);
        this.videoView.setVisibility(i);
    }

    public TPPlayer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public TPPlayer(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    @TargetApi(17)
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        // 17 is Gravity.CENTER.
        setForegroundGravity(17);
        LayoutInflater.from(getContext()).inflate(R.layout.taopai_player, this, true);
        this.progressBar = (ProgressBar) findViewById(R.id.progress);
        this.play = (ImageView) findViewById(R.id.play);
        this.cover = (ImageView) findViewById(R.id.player_cover);
        this.videoView = (VideoView) findViewById(R.id.tp_player);
        // The video surface sits above the window by default; setZorderOnTop can change that
        // later.
        this.videoView.setZOrderOnTop(true);
        // This view receives every player callback, and those callbacks drive the prepared,
        // completion and progress state.
        this.videoView.setOnPreparedListener(this);
        this.videoView.setOnCompletionListener(this);
        this.videoView.setOnErrorListener(this);
        this.videoView.setOnInfoListener(this);
        this.play.setOnClickListener(this);
        setOnTouchListener(this);
    }

    private void toggleController() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toggleController.()V", new Object[]{this});
        } else if (this.isPrepared) {
            this.play.setVisibility(this.showController ? 0 : 4);
        }
    }

    public void setZorderOnTop(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setZorderOnTop.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.videoView.setZOrderOnTop(z);
    }

    public void setZOrderMediaOverlay(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setZOrderMediaOverlay.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.videoView.setZOrderMediaOverlay(z);
    }

    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        if (R.id.play == id) {
            // Each tap flips the wanted state. Before preparation, start() only queues autoplay and a
            // pausing tap drops it.
            this.shouldPlay = !this.shouldPlay;
            if (this.shouldPlay) {
                start();
            } else {
                this.autoPlayWhenPrepared = false;
                pause();
            }
        }
    }

    public void setVideoPath(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setVideoPath.(Ljava/lang/String;)V", new Object[]{this, str});
            return;
        }
        // The path is kept so start() can refuse to play when it is empty.
        this.videoPath = str;
        this.videoView.setVideoPath(str);
    }

    public void setLoop(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoop.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.loop = z;
    }

    public void seekTo(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("seekTo.(I)V", new Object[]{this, new Integer(i)});
            return;
        }
        this.videoView.seekTo(i);
    }

    public void setShowController(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowController.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.showController = z;
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("pause.()V", new Object[]{this});
            return;
        }
        // Set even when nothing is playing, which lets a later resume() restart playback once the
        // player is prepared.
        this.isPaused = true;
        if (this.videoView.isPlaying()) {
            AppLog.d(TAG, "pause: enter pause");
            this.play.setImageResource(R.drawable.taopai_td_icon_play);
            // Stops the polling so the bar keeps the value computed just below.
            this.handler.removeCallbacks(this.progressTask);
            this.currentPosition = this.videoView.getCurrentPosition();
            int duration = this.videoView.getDuration();
            if (duration > 0) {
                // Integer percentage; for example, 3000 of 12000 ms gives 25.
                this.progressBar.setProgress((this.currentPosition * 100) / duration);
            }
            this.videoView.pause();
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("resume.()V", new Object[]{this});
            return;
        }
        AppLog.e(TAG, "resume: " + this.isPaused + "," + this.isPrepared + ",resume=" + this.isResuming + ",should=" + this.shouldPlay);
        // All five must hold: paused, not already playing, prepared, no restart in flight, and
        // playback still wanted. Example: after an external pause() during play, shouldPlay stays
        // true and resume() restarts; after a pausing tap, shouldPlay is false and playback stays
        // paused.
        if (this.isPaused && !this.videoView.isPlaying() && this.isPrepared && !this.isResuming && this.shouldPlay) {
            this.isResuming = true;
            AppLog.d(TAG, "resume: enter resume");
            start();
        }
        // Before preparation, makes the play button and cover visible.
        if (!this.isPrepared && this.play != null && this.cover != null) {
            this.play.setVisibility(0);
            this.cover.setVisibility(0);
        }
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        } else if (TextUtils.isEmpty(this.videoPath) || !this.isPrepared) {
            if (!this.isPrepared) {
                this.autoPlayWhenPrepared = true;
            }
        } else {
            // Records the Wi-Fi tip only once and only with a callback attached; no other action
            // is taken here.
            if (!NetworkUtils.isWifiConnected(getContext()) && !this.tipsShowed && this.callback != null) {
                this.tipsShowed = true;
            }
            this.shouldPlay = true;
            this.play.setImageResource(R.drawable.taopai_qn_icon_pause);
            // isPrepared is true on this branch, so toggleController sets the button INVISIBLE.
            this.showController = false;
            toggleController();
            this.shouldProcessProgress = true;
            this.videoView.start();
            // 8 is GONE, which removes the cover from layout once playback starts.
            this.cover.setVisibility(8);
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("stop.()V", new Object[]{this});
            return;
        }
        // Only the flags and bar are reset; the VideoView is not stopped here. Clearing isPrepared
        // makes later start() calls queue autoplay until onPrepared runs again.
        this.shouldPlay = false;
        this.isPrepared = false;
        this.progressBar.setProgress(0);
    }

    public void release() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("release.()V", new Object[]{this});
            return;
        }
        this.shouldPlay = false;
        this.videoView.stopPlayback();
        // Passing null removes all callbacks and messages, which also cancels a pending
        // progressTask so it cannot poll the released view.
        this.handler.removeCallbacksAndMessages(null);
        this.videoView.suspend();
    }

    public void setShowPlayWhenComplete(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShowPlayWhenComplete.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.showPlayWhenComplete = z;
    }

    public void setCallback(PlayerCallback playerCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCallback.(Lcom/taobao/taopai/business/view/TPPlayer$a;)V", new Object[]{this, playerCallback});
            return;
        }
        this.callback = playerCallback;
    }

    public void setCoverUrl(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCoverUrl.(Ljava/lang/String;)V", new Object[]{this, str});
        } else {
            AnalyticsHub.instance.loadImage(str, this.cover);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPrepared.(Landroid/media/MediaPlayer;)V", new Object[]{this, mediaPlayer});
            return;
        }
        AppLog.d(TAG, "onPrepared: ");
        this.isPrepared = true;
        // Only the first preparation sets the button; later ones leave whatever state start() or
        // pause() left.
        if (this.isFirstPrepared) {
            this.isFirstPrepared = false;
            if (this.showController) {
                this.play.setVisibility(0);
            }
            if (this.videoView.isPlaying()) {
                this.play.setImageResource(R.drawable.taopai_qn_icon_pause);
            } else {
                this.play.setImageResource(R.drawable.taopai_td_icon_play);
            }
        }
        // Cleared before start() so a later preparation does not autoplay again unless start()
        // queues it anew.
        if (this.autoPlayWhenPrepared) {
            this.autoPlayWhenPrepared = false;
            start();
        }
        // Mute is applied only here, so setMute called after preparation takes effect at the next
        // onPrepared.
        if (this.mute) {
            mediaPlayer.setVolume(0.0f, 0.0f);
        }
    }

    @Override // MediaPlayer.OnCompletionListener
    public void onCompletion(MediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCompletion.(Landroid/media/MediaPlayer;)V", new Object[]{this, mediaPlayer});
            return;
        }
        AppLog.d(TAG, "onCompletion() called with: iMediaPlayer = [" + mediaPlayer + "]");
        this.cover.setVisibility(0);
        // Clearing isPaused and shouldPlay keeps resume() from restarting a finished video.
        this.isPaused = false;
        this.shouldPlay = false;
        this.play.setImageResource(R.drawable.taopai_td_icon_play);
        if (this.showPlayWhenComplete) {
            this.play.setVisibility(0);
        }
        this.progressBar.setProgress(100);
        // isPrepared is still true, so start() plays again at once and sets shouldPlay back to
        // true.
        if (this.loop) {
            start();
        }
    }

    @Override // MediaPlayer.OnErrorListener
    public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onError.(Landroid/media/MediaPlayer;II)Z", new Object[]{this, mediaPlayer, new Integer(i), new Integer(i2)})).booleanValue();
        }
        AppLog.e(TAG, "onError() called with: what = [" + i + "], extra = [" + i2 + "]");
        // Returning false reports the error as not handled by this listener.
        return false;
    }

    @Override // MediaPlayer.OnInfoListener
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i2) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onInfo.(Landroid/media/MediaPlayer;II)Z", new Object[]{this, mediaPlayer, new Integer(i), new Integer(i2)})).booleanValue();
        }
        AppLog.d(TAG, "onInfo() called with: what = [" + i + "], extra = [" + i2 + "]");
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START; only the first such event after
        // start() posts progressTask and ends the resume guard.
        if (i == 3 && this.shouldProcessProgress) {
            this.isResuming = false;
            this.shouldProcessProgress = false;
            this.handler.post(this.progressTask);
        }
        return false;
    }

    public void setMute(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMute.(Z)V", new Object[]{this, new Boolean(z)});
            return;
        }
        this.mute = z;
    }

    // Lets hot patches call the superclass implementation.
    public static Object ipc$super(TPPlayer tpPlayer, String str, Object... objArr) throws InstantReloadException {
        // Only one method name is routed: the one whose hash matches passes its first argument as
        // an int to super$setVisibility, and any other name throws InstantReloadException.
        if (str.hashCode() != -1705336120) {
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    str, Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/view/TPPlayer"));
        }
        tpPlayer.super$setVisibility(((Number) objArr[0]).intValue());
        return null;
    }

    @Override // View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onTouch.(Landroid/view/View;Landroid/view/MotionEvent;)Z", new Object[]{this, view, motionEvent})).booleanValue();
        }
        // Returns false so the touch is not consumed and still reaches the view's other handlers.
        return false;
    }

    private void super$setVisibility(int i) {
        super.setVisibility(i);
    }
}
