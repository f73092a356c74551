/*
 * Wraps an Android MediaPlayer in a state machine that runs on the thread whose Looper created its
 * Handler. Public setters record the wanted values (data source, surface, option flags, pending
 * seek) and then call applyState. applyState asks nextState for a successor state again and again,
 * and each step drives the platform player through its primitive methods, until the state stops
 * changing. MediaPlayer callbacks for prepared, completion, seek complete and error feed results
 * back into the same machine, and setState posts every state change through the handler. While
 * playing, a 16 ms tick reports progress and, when a TimeEditor is set, may seek playback back to
 * the editor's start.
 */
package com.taobao.taopai.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.view.Surface;

import com.taobao.taopai.exception.CalledFromWrongThreadException;
import com.taobao.taopai.mediafw.impl.TimeEditor;
import com.taobao.tixel.android.media.FileOrUriDataSource;
import com.taobao.tixel.android.media.MediaPlayerDataSources;
import com.taobao.tixel.android.media.MediaSourceUtils;
import com.taobao.tixel.android.media.SimpleMediaPlayer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.support.Logger6;
import app.support.ThreadUtils;

// state machine driven media player
public final class StateMediaPlayer extends SimpleMediaPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        Handler.Callback
{
    private static final String TAG = "SimpleMediaPlayer";

    /**
     * State values used in the state-change messages. PAUSED is 4 and STARTED is 5, so the numbers
     * do not follow the order of declaration.
     */
    static final int STATE_IDLE = 0;
    static final int STATE_INITIALIZED = 1;
    static final int STATE_PREPARING = 2;
    static final int STATE_PREPARED = 3;
    static final int STATE_STARTED = 5;
    static final int STATE_PAUSED = 4;
    static final int STATE_STOPPED = 6;
    static final int STATE_PLAYBACK_COMPLETED = 7;
    static final int STATE_END = 8;
    static final int STATE_ERROR = 9;

    /**
     * Buffering progress is received but not acted on.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false leaves every info event unhandled.
        return false;
    }

    // default states
    private int state = STATE_IDLE;
    /**
     * Set by setSpeed. Any negative value makes hasFlag report false for every flag, so the
     * machine winds the player down through STOPPED to IDLE.
     */
    private int loopMode = 0;
    private float playbackSpeed = 1.0f;
    private float volume = 1.0f;
    private boolean muted = false;
    private boolean surfaceRequired;
    private boolean autoStart;
    /**
     * Bit set of OPTION_PREPARE and OPTION_PLAYING. nextState reads it through hasFlag to decide
     * whether to load, prepare, start, pause or stop.
     */
    private int optionFlags = 0;

    /**
     * Integer.MIN_VALUE means no value. pendingSeek holds a position until the state becomes
     * seekable, seekTarget is the clamped position last sent to the player, and lastPosition is
     * the last position that onTick reported.
     */
    private int pendingSeek = Integer.MIN_VALUE;
    private int seekTarget = Integer.MIN_VALUE;
    private int lastPosition = Integer.MIN_VALUE;

    private FileOrUriDataSource dataSource;
    private Surface surface;
    /**
     * Set when a surface arrives during PREPARING, so that onPrepared applies it.
     */
    private boolean surfacePending;

    /**
     * Bound to the Looper of the constructing thread, which checkThread then requires. release
     * sets it to null, and isReleased tests exactly that.
     */
    private Handler handler = new Handler(this);
    /**
     * Cache built from playbackSpeed. It is cleared when the speed changes so that
     * applyPlaybackParams rebuilds it.
     */
    private PlaybackParams playbackParams;
    private final MediaPlayer player;

    private static final int MSG_TICK = 0;
    private static final int MSG_NOTIFY_STATE = 1;
    private static final int MSG_FAKE_SEEK_COMPLETE = 2;
    private static final int MSG_CHECK_STATE = 3;

    /**
     * OPTION_PREPARE lets the machine load and prepare the source and keeps it from stopping.
     * OPTION_PLAYING, together with it, starts playback from PREPARED, PAUSED or
     * PLAYBACK_COMPLETED.
     */
    private static final int OPTION_PREPARE = 1 << 0;
    private static final int OPTION_PLAYING = 1 << 1;

    /**
     * Optional. It maps seek positions and can trigger jumps to its start during ticks and at the
     * end of playback.
     */
    private TimeEditor timeEditor;

    /**
     * Registers this object for all six MediaPlayer callbacks. It is package-private so a prepared
     * MediaPlayer instance can be passed in.
     */
    StateMediaPlayer(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
        this.player.setOnPreparedListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnSeekCompleteListener(this);
        this.player.setOnBufferingUpdateListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnErrorListener(this);
    }

    public StateMediaPlayer() {
        this(new MediaPlayer());
    }

    /**
     * When true, checkSurface blocks preparing until a surface has been set.
     */
    public void setSurfaceRequired(boolean surfaceRequired) {
        this.surfaceRequired = surfaceRequired;
    }

    @Override
    public int getVideoWidth() {
        return this.player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return this.player.getVideoHeight();
    }

    @Override
    public void setSpeed(int speed) {
        checkThread();
        // The value is stored as loopMode, not as a speed. A negative value makes every hasFlag
        // check fail when applyState reruns the machine.
        loopMode = speed;
        applyState();
    }

    private boolean isReleased() {
        return null == handler;
    }

    @Override
    public void setSurface2(Surface value) {
        checkThread();
        // The surface is recorded even after release, but the player is touched only while it is
        // alive.
        surface = value;
        if (isReleased()) {
            return;
        }
        switch (state) {
        case STATE_IDLE:
        case STATE_INITIALIZED:
            // postpone the setting of surface until it is needed
            break;
        case STATE_PREPARING:
            // the surface is applied once the player is prepared
            surfacePending = true;
            break;
        case STATE_STOPPED:
            // the surface is applied when preparing again
            break;
        // PREPARED, STARTED, PAUSED, PLAYBACK_COMPLETED, ERROR and END all take the surface at
        // once.
        default:
            applySurface(surface);
        }
        applyState();
    }

    public void setDataSource(@Nullable String path) {
        setDataSource(path != null ? new FileOrUriDataSource(path) : null);
    }

    @Override
    public void setDataSource(@Nullable String path, @Nullable Context context, @Nullable Uri uri) {
        final FileOrUriDataSource dataSource;
        // A context without a uri, or a uri without a context, cannot form a source; when there is
        // no path either, the source is cleared.
        if (null == path && (null == context || null == uri)) {
            dataSource = null;
        } else {
            dataSource = new FileOrUriDataSource(path, context, uri);
        }
        setDataSource(dataSource);
    }

    private void setDataSource(FileOrUriDataSource dataSource) {
        checkThread();

        if (isReleased()) {
            return;
        }

        // Every change of source resets the platform player and reruns the machine from IDLE. With
        // a null source applySource fails, so the machine stays in IDLE.
        this.dataSource = dataSource;
        resetPlayer();
        transitionTo(STATE_IDLE);
    }

    public void setTimeEditor(TimeEditor timeEditor) {
        this.timeEditor = timeEditor;
    }

    /**
     * There is no thread check here. Setting the same speed does nothing. Otherwise the cached
     * params are dropped so that the next apply builds new ones.
     */
    public void setPlaybackSpeed(float speed) {
        if (playbackSpeed == speed) {
            return;
        }
        playbackSpeed = speed;
        playbackParams = null;
        applyPlaybackParams();
    }

    @Override
    public boolean isPlaying() {
        return STATE_STARTED == state;
    }

    @Override
    public boolean supportsSeek() {
        // True only after playback has completed.
        return STATE_PLAYBACK_COMPLETED == state;
    }

    @Override
    public void setMuted(boolean muted) {
        checkThread();
        // The argument toggles OPTION_PREPARE, not the volume. True lets the machine load and
        // prepare the source, while false makes a ready player stop. setMuted2 handles silencing
        // the audio.
        if (muted) {
            optionFlags |= OPTION_PREPARE;
        } else {
            optionFlags &= ~OPTION_PREPARE;
        }
        applyState();
    }

    @Override
    public boolean isPrepared() {
        // Reports the OPTION_PLAYING flag through hasFlag, so it is false whenever loopMode is
        // negative; it is not the player's prepared state.
        return hasFlag(OPTION_PLAYING);
    }

    @Override
    public void setLooping(boolean looping) {
        checkThread();
        // Toggles OPTION_PLAYING. True starts a prepared player, and false pauses a started one.
        if (looping) {
            optionFlags |= OPTION_PLAYING;
        } else {
            optionFlags &= ~OPTION_PLAYING;
        }
        applyState();
    }

    @Override
    public boolean seekTo2(int position) {
        if (isReleased()) {
            Logger6.error(TAG, "seekTo called on a dead player");
            return false;
        }
        // Converts milliseconds to microseconds for mapTime and back, so 1500 ms enters as
        // 1,500,000 us and the mapped result is truncated to whole milliseconds.
        if (timeEditor != null) {
            long us = TimeUnit.MILLISECONDS.toMicros(position);
            us = timeEditor.mapTime(us);
            position = (int) TimeUnit.MICROSECONDS.toMillis(us);
        }
        return requestSeek(position);
    }

    @Override
    public boolean isSeekModeSupported(int target, int mode) {
        // the mode is ignored
        return seekTo2(target);
    }

    /**
     * In a non-seekable state the position overwrites pendingSeek and the method returns false;
     * nextState issues that seek once the machine reaches PREPARED or later. Otherwise the
     * position is clamped to [0, duration], so -200 with a 10000 ms duration seeks to 0. A seek to
     * the current position is reported through checkSeekComplete instead of onSeekComplete.
     */
    private boolean requestSeek(int position) {
        if (!isSeekableState(state)) {
            pendingSeek = position;
            return false;
        }
        // Drops an earlier fake completion so that only the latest target is reported.
        handler.removeMessages(MSG_FAKE_SEEK_COMPLETE);
        seekTarget = MathUtils.clamp(position, 0, getDuration());
        if (seekTarget == getCurrentPosition()) {
            // report the seek as complete without seeking to the same position
            handler.obtainMessage(MSG_FAKE_SEEK_COMPLETE).sendToTarget();
        } else {
            seekPlayer(seekTarget);
        }
        return true;
    }

    public void setVolume(float volume) {
        checkThread();
        if (isReleased()) {
            return;
        }
        // The volume is applied at once and again before every start. Muting overrides it with 0
        // without changing the stored value.
        this.volume = volume;
        applyVolume();
    }

    public void setMuted2(boolean muted) {
        checkThread();
        if (isReleased()) {
            return;
        }
        this.muted = muted;
        applyVolume();
    }

    public void setAutoStart(boolean autoStart) {
        // When true, reaching the end while started restarts playback instead of completing.
        this.autoStart = autoStart;
    }

    @Override
    public boolean isLive() {
        // Active states include STOPPED.
        return isActiveState(state);
    }

    @Override
    public int getDuration() {
        if (isReleased()) {
            return 0;
        }
        int duration;
        // Only active states query the player. In any other state the duration is read from the
        // data source through MediaSourceUtils.
        if (isActiveState(state)) {
            duration = player.getDuration();
        } else {
            Logger6.error(TAG, "accessing duration when the player is not ready");
            if (dataSource == null) {
                duration = 0;
            } else {
                // read the duration from the source
                duration = (int) MediaSourceUtils.getDuration(this.dataSource, 0);
            }
        }

        // Negative values become 0. Values above 36,000,000 ms, which is 10 hours, are logged but
        // returned unchanged.
        if (duration < 0) {
            duration = 0;
        } else if (duration > 60 * 60 * 1000 * 10) { // 10 hour
            Logger6.error(TAG, "duration is too large %d", duration);
        }

        return duration;
    }

    /**
     * setState must run while handler is still set, because it posts through it. Clearing the
     * tick, seek and state-check messages afterwards keeps the state notification queued. The
     * player itself is released last.
     */
    @Override
    public void release() {
        setState(STATE_END);

        if (null != handler) {
            handler.removeMessages(MSG_TICK);
            handler.removeMessages(MSG_FAKE_SEEK_COMPLETE);
            handler.removeMessages(MSG_CHECK_STATE);
            handler = null;
        }

        // A surface that is still valid is released here and dropped.
        if (null != surface && surface.isValid()) {
            surface.release();
            surface = null;
        }

        Logger6.debug(TAG, "%x: release()", identityHash());
        this.player.release();
    }

    public int getCurrentPosition() {
        if (isReleased()) {
            return 0;
        }
        // After completion the full duration is reported, so progress ends at the end. An
        // exception from the player yields 0.
        if (state == STATE_PLAYBACK_COMPLETED) {
            return getDuration();
        }
        try {
            return this.player.getCurrentPosition();
        } catch (Exception ex) {
            Logger6.error(TAG, "", ex);
            return 0;
        }
    }

    private void checkThread() {
        // After release any thread passes. Before release, calls from outside the handler's thread
        // throw CalledFromWrongThreadException. seekTo2 and setPlaybackSpeed do not call this
        // check.
        if (isReleased()) {
            return;
        }
        if (!ThreadUtils.isOnHandlerThread(handler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    /// BEGIN handler thread impl

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
        case MSG_TICK:
            onTick();
            break;
        case MSG_NOTIFY_STATE:
            // arg1 holds the new state and arg2 the old one, as posted by setState.
            notifyStateChanged(message.arg1, message.arg2);
            break;
        case MSG_FAKE_SEEK_COMPLETE:
            checkSeekComplete();
            break;
        // Queued by scheduleStateCheck when the end is reached. Completion is reported only if the
        // player has not been released by the time the message runs.
        case MSG_CHECK_STATE:
            if (!isReleased()) {
                notifyCompletion();
            }
            break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        Logger6.debug(TAG, "%x: onPrepared state=%d", identityHash(), state);
        // A prepared event in any state other than PREPARING is dropped.
        if (STATE_PREPARING != state) {
            Logger6.warn(TAG, "unexpected prepared event");
            return;
        }
        if (surfacePending) {
            applySurface(surface);
            surfacePending = false;
        }
        // transitionTo continues from PREPARED, so with both option flags set the same call goes
        // on to start playback.
        transitionTo(STATE_PREPARED);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger6.debug(TAG, "%x: onCompletion state=%d", identityHash(), state);
        // From PAUSED the machine goes straight to completed. From STARTED, onEndReached decides
        // between restarting and completing.
        switch (state) {
        case STATE_PAUSED:
            finishPlayback();
            break;
        case STATE_STARTED:
            onEndReached();
            break;
        default:
            Logger6.error(TAG, "onCompletion unexpected");
        }
    }

    private void finishPlayback() {
        // apply the time edit action at the end of playback
        applyTimeEditSeek();
        scheduleStateCheck();
        transitionTo(STATE_PLAYBACK_COMPLETED);
    }

    private void onEndReached() {
        int newState;
        // The state is set to PAUSED directly, without a notification, so the seek checks below
        // see a seekable state; progress is reported at the full duration.
        state = STATE_PAUSED;
        notifyProgress(getDuration());

        // apply the time edit action at the end of playback
        applyTimeEditSeek();

        if (autoStart) {
            if (startPlayer()) {
                newState = STATE_STARTED;
            } else {
                newState = STATE_ERROR;
            }
        } else {
            // Listeners see the coming change as starting from PAUSED, because the field was set
            // above.
            newState = state;
            if (newState == STATE_PAUSED) {
                // stop playing once the end is reached
                optionFlags &= ~OPTION_PLAYING;
                newState = STATE_PLAYBACK_COMPLETED;
            }
        }

        // The completion check is queued before transitionTo posts the state notification, so it
        // runs first.
        scheduleStateCheck();
        transitionTo(newState);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger6.debug(TAG, "%x: onSeekComplete state=%d position=%d vs %d", identityHash(), state,
                seekTarget, getCurrentPosition());

        // Ignored while the state is not seekable, or before any seek target has been set. In
        // PLAYBACK_COMPLETED the seek returns the machine to PAUSED without a notification, so
        // playback can resume. notifyPrepared fires after every accepted seek, including during
        // STARTED.
        if (isSeekableState(state) && Integer.MIN_VALUE != seekTarget) {
            switch (state) {
            case STATE_PAUSED:
            case STATE_PREPARED:
                notifyProgress(seekTarget);
                break;
            case STATE_PLAYBACK_COMPLETED:
                state = STATE_PAUSED;
                notifyProgress(seekTarget);
                break;
            default:
                break;
            }
            notifyPrepared();
        } else {
            Logger6.warn(TAG, "seek complete ignored");
        }
    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not follow it with
     * onCompletion. The state moves to ERROR here.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Logger6.error(TAG, "%x: onError: %d %d", identityHash(), what, extra);
        setState(STATE_ERROR);
        notifyErrorCode(what, extra);
        return true;
    }

    /// END handler thread impl

    private void checkSeekComplete() {
        // Handles the fake completion. Progress is reported only if the player still sits at the
        // target, and unlike onSeekComplete this does not call notifyPrepared.
        if (!isSeekableState(state)) {
            Logger6.warn(TAG, "onFakeSeekComplete ignored in non seekable state: %d", state);
            return;
        }
        int position = getCurrentPosition();
        if (position == seekTarget) {
            this.notifyProgress(seekTarget);
        }
    }

    /// BEGIN state machine

    private void applyState() {
        // Reruns the machine from the current state so that changed flags, surface or a pending
        // seek take effect.
        transitionTo(state);
    }

    /**
     * Steps nextState until it returns its input, and each step may call a player primitive. Only
     * the final state is stored and notified. For example, STARTED with OPTION_PREPARE cleared
     * stops, then resets, and ends in IDLE with a single notification from STARTED to IDLE. The
     * starting point is the argument, which may differ from the state field.
     */
    private void transitionTo(int target) {
        int current = target;
        for (; ; ) {
            target = current;
            current = nextState(current);
            if (current == target) {
                break;
            }
            Logger6.debug(TAG, "doTransition %d -> %d", target, current);
        }
        if (state != target) {
            setState(target);
        }
    }

    private int nextState(int state) {
        if (isReleased()) {
            Logger6.error(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
            return state;
        }
        // A pending seek is issued as soon as the examined state is seekable, before any move out
        // of it, and is then cleared.
        if (pendingSeek != Integer.MIN_VALUE && isSeekableState(state)) {
            seekTarget = MathUtils.clamp(pendingSeek, 0, getDuration());
            seekPlayer(seekTarget);
            pendingSeek = Integer.MIN_VALUE;
        }
        switch (state) {
        case STATE_IDLE:
            if (hasFlag(OPTION_PREPARE) && applySource()) {
                return STATE_INITIALIZED;
            }
            break;
        case STATE_INITIALIZED:
            // If prepareAsync throws, the player is reset and given the source again so that it
            // matches INITIALIZED.
            if (hasFlag(OPTION_PREPARE) && checkSurface()) {
                if (preparePlayer()) {
                    return STATE_PREPARING;
                }
                resetPlayer();
                applySource();
            }
            break;
        // Without OPTION_PREPARE a ready player is stopped. With both flags set it is started, and
        // a failed start becomes ERROR. Otherwise the state stays where it is.
        case STATE_PAUSED:
        case STATE_PREPARED:
        case STATE_PLAYBACK_COMPLETED:
            if (!hasFlag(OPTION_PREPARE)) {
                if (stopPlayer()) {
                    return STATE_STOPPED;
                }
            } else if (hasFlag(OPTION_PLAYING)) {
                if (startPlayer()) {
                    return STATE_STARTED;
                }
                return STATE_ERROR;
            }
            break;
        // STOPPED never stays. It either prepares again or resets to IDLE, and a failed prepare
        // also resets.
        case STATE_STOPPED:
            if (hasFlag(OPTION_PREPARE) && preparePlayer()) {
                return STATE_PREPARING;
            }
            resetPlayer();
            return STATE_IDLE;
        case STATE_STARTED:
            if (!hasFlag(OPTION_PREPARE)) {
                if (stopPlayer()) {
                    return STATE_STOPPED;
                }
            } else if (!hasFlag(OPTION_PLAYING)) {
                if (pausePlayer()) {
                    return STATE_PAUSED;
                }
                return STATE_ERROR;
            }
            break;
        }
        // PREPARING, ERROR and END are not handled above, so they always return themselves and end
        // the loop in transitionTo.
        return state;
    }

    /**
     * True when every bit of the mask is set, unless loopMode is negative. For example, mask 1
     * with flags 3 gives 1 == 1, which is true.
     */
    private boolean hasFlag(int optionPlaying) {
        if (loopMode < 0) {
            return false;
        }
        return optionPlaying == (this.optionFlags & optionPlaying);
    }

    /// END state machine

    /// Player primitive I/O below

    private boolean applySource() {
        // Failures are logged and passed to notifyException.
        if (dataSource == null) {
            return false;
        }
        try {
            Logger6.debug(TAG, "%x: setSource()", identityHash());
            MediaPlayerDataSources.setDataSource(player, dataSource);
            return true;
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            notifyException(e);
        }
        return false;
    }

    private boolean checkSurface() {
        if (surfaceRequired && surface == null) {
            Logger6.warn(TAG, "%x: doCheckPrepare: no surface", identityHash());
            return false;
        }
        return true;
    }

    /**
     * Rechecks the surface, so the STOPPED path also respects surfaceRequired. Speed params and
     * the surface are pushed before prepareAsync, and the result arrives later through onPrepared.
     */
    private boolean preparePlayer() {
        if (!checkSurface()) {
            return false;
        }
        applyPlaybackParams();
        applySurface(surface);

        try {
            Logger6.debug(TAG, "%x: prepareAsync()", identityHash());
            player.prepareAsync();
            return true;
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
        }
        return false;
    }

    private boolean startPlayer() {
        // Volume is reapplied before each start. A 16 ms tick loop begins unless a tick is already
        // queued, and onTick keeps it going while STARTED.
        applyVolume();
        try {
            Logger6.debug(TAG, "%x: start()", identityHash());
            player.start();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            return false;
        }
        if (!handler.hasMessages(MSG_TICK)) {
            handler.sendEmptyMessageDelayed(MSG_TICK, 16);
        }
        return true;
    }

    private boolean pausePlayer() {
        try {
            Logger6.debug(TAG, "%x: pause()", identityHash());
            player.pause();
            return true;
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            notifyException(e);
        }
        return false;
    }

    private boolean stopPlayer() {
        try {
            Logger6.debug(TAG, "%x: stop()", identityHash());
            player.stop();
            return true;
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            notifyException(e);
        }
        return false;
    }

    /**
     * Failures are only logged here, unlike pause and stop, which also call notifyException.
     */
    private void seekPlayer(int position) {
        try {
            Logger6.debug(TAG, "%x: seekTo(%d)", identityHash(), position);
            player.seekTo(position);
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
        }
    }

    private void resetPlayer() {
        try {
            Logger6.debug(TAG, "%x: reset()", identityHash());
            player.reset();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
        }
    }

    private void applyVolume() {
        // Both channels get the same value.
        float value = muted ? 0.0f : volume;
        try {
            Logger6.debug(TAG, "%x: setVolume(%.2f, %.2f)", identityHash(), value, value);
            this.player.setVolume(value, value);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set volume", t);
        }
    }

    /**
     * Below Android M, PlaybackParams is unavailable and the speed has no effect. Params are built
     * once for each speed value.
     */
    private void applyPlaybackParams() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (playbackParams == null) {
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(playbackSpeed);
        }

        try {
            Logger6.debug(TAG, "%x: setPlaybackParams()", identityHash());
            this.player.setPlaybackParams(playbackParams);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set playback params", t);
        }
    }

    private void applySurface(@Nullable Surface surface) {
        try {
            Logger6.debug(TAG, "%x: setSurface(%s)", identityHash(), Objects.toString(surface));
            this.player.setSurface(surface);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set surface", t);
        }
    }

    /**
     * Repeated values are skipped. Otherwise the change is posted as MSG_NOTIFY_STATE, so
     * listeners hear of it on a later turn of the loop rather than during this call.
     */
    private void setState(int newState) {
        int oldState;

        oldState = state;
        if (oldState == newState) {
            return;
        }

        state = newState;
        handler.obtainMessage(MSG_NOTIFY_STATE, newState, oldState).sendToTarget();
    }

    private void onTick() {
        // Rescheduling stops once the player is not STARTED, and startPlayer starts it again.
        if (STATE_STARTED != state) {
            return;
        }

        handler.sendEmptyMessageDelayed(MSG_TICK, 16);

        int position = getCurrentPosition();
        // Unchanged positions, for example while playback stalls between ticks, are not reported
        // again.
        if (position == lastPosition) {
            return;
        }

        // The time-edit check runs before the progress report for the same position.
        applyTimeEditDrop(position);

        lastPosition = position;
        this.notifyProgress(position);
    }

    /**
     * Passes the current position in microseconds to timeEditor.accumulate. A result of 1 seeks to
     * the editor's start, converted to milliseconds by dividing by 1000, so 2,500,000 becomes
     * 2500. Any other result does nothing. It is skipped while a seek is pending so that the
     * pending seek is kept.
     */
    private void applyTimeEditSeek() {
        if (timeEditor == null) {
            return;
        }

        if (!isSeekableState(state)) {
            return;
        }

        if (Integer.MIN_VALUE != pendingSeek) {
            return;
        }

        int position = getCurrentPosition();
        long us = TimeUnit.MILLISECONDS.toMicros(position);
        int seekMsg = timeEditor.accumulate(us);

        switch (seekMsg) {
        case 0:
            break;
        case 1:
            requestSeek((int) (timeEditor.getStart() / 1000));
            break;
        }
    }

    /**
     * checkSample result 1 seeks to the editor's start and 2 is only logged. Any other result is
     * ignored.
     */
    private void applyTimeEditDrop(int position) {
        if (timeEditor == null) {
            return;
        }

        if (!isSeekableState(state)) {
            return;
        }

        if (Integer.MIN_VALUE != pendingSeek) {
            return;
        }

        long us = TimeUnit.MILLISECONDS.toMicros(position);
        int dropMsg = timeEditor.checkSample(us, 0);

        switch (dropMsg) {
        case 0:
            break;
        case 1:
            requestSeek((int) (timeEditor.getStart() / 1000));
            break;
        case 2:
            Logger6.warn(TAG, "time edit: drop action ignored: pts=%d", us);
            break;
        }
    }

    private void scheduleStateCheck() {
        handler.sendEmptyMessage(MSG_CHECK_STATE);
    }

    /**
     * Decides whether getDuration asks the player. Used by isLive as well.
     */
    static final boolean isActiveState(int state) {
        switch (state) {
        case STATE_PREPARED:
        case STATE_STARTED:
        case STATE_PAUSED:
        case STATE_STOPPED:
        case STATE_PLAYBACK_COMPLETED:
            return true;
        }
        return false;
    }

    /**
     * The same states as isActiveState except STOPPED.
     */
    static final boolean isSeekableState(int state) {
        switch (state) {
        case STATE_PREPARED:
        case STATE_STARTED:
        case STATE_PAUSED:
        case STATE_PLAYBACK_COMPLETED:
            return true;
        }
        return false;
    }

    private int identityHash() {
        return System.identityHashCode(this);
    }
}
