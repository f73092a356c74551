/*
 * Wraps an Android MediaPlayer in an explicit state machine that runs on the thread whose Looper
 * the object was built on. Setters record the wanted setup (data source, surface, flags, start
 * position) and call transitionTo. transitionTo steps computeNextState until the state stops
 * changing, calling setDataSource, prepareAsync, start, pause or stop along the way, and publishes
 * only the final state. MediaPlayer callbacks (prepared, completion, seek complete, error) feed
 * back into the same machine, while a Handler delivers state-change, completion, position-poll and
 * same-position seek messages later on that thread. Seeks made outside a seekable state are held
 * and applied once a seekable state is reached, and an optional TimeEditor remaps seek targets and
 * can send playback back to its start.
 */
package com.taobao.tixel.android.media;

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

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.support.Logger6;
import app.support.ThreadUtils;

/**
 * Registers itself as every MediaPlayer listener it implements and as the Handler callback, so all
 * player events and queued messages pass through the single state field below.
 */
public final class DefaultMediaPlayer
    extends SimpleMediaPlayer
    implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        Handler.Callback
{
    /**
     * State machine.
     *
     * S0 idle             - no data source is attached.
     * S1 attached         - a data source is attached
     * S2 preparing        - async preparing
     * S3 prepared         - player ready for playback
     * S4 paused           - the player is paused but ready to resume.
     * S5 playing          - the player is making forward progress
     * S6 stopped          - playback has been stopped, the player has to be prepared again
     * S7 completed        - playback reached the end
     * S8 released         - the player has been released
     * S9 error            - the player failed to start or pause
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_ATTACHED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYING = 5;
    private static final int STATE_STOPPED = 6;
    private static final int STATE_COMPLETED = 7;
    private static final int STATE_RELEASED = 8;
    /**
     * computeNextState never leaves STATE_ERROR, so only setDataSource, which resets the player
     * and restarts the machine from STATE_IDLE, moves out of it.
     */
    private static final int STATE_ERROR = 9;

    /**
     * Bits kept in flags and read through hasFlag: FLAG_ATTACHED gates attaching, preparing and
     * staying out of STOPPED, and FLAG_PLAYING gates starting playback from PREPARED, PAUSED or
     * COMPLETED.
     */
    private static final int FLAG_ATTACHED = 1;
    private static final int FLAG_PLAYING = 2;

    /**
     * Handler message codes; MSG_STATE carries the new state in arg1 and the previous state in
     * arg2.
     */
    private static final int MSG_POSITION = 0;
    private static final int MSG_STATE = 1;
    private static final int MSG_FAKE_SEEK_COMPLETE = 2;
    private static final int MSG_COMPLETION = 3;

    private static final String TAG = "DefaultMediaPlayer";

    private final MediaPlayer mediaPlayer;
    /**
     * Also serves as the released marker: release sets it to null, and isReleased tests exactly
     * that.
     */
    private Handler handler;
    /**
     * Only updateState publishes a change of this field; handleEndOfStream and onSeekComplete
     * write it directly, so those writes produce no MSG_STATE by themselves.
     */
    private int state;
    /**
     * In the shown code it is only read by hasFlag, where a negative value makes every flag read
     * as clear.
     */
    private int startPosition;
    private float volume;
    private float playbackSpeed;
    private boolean muted;
    private boolean playWhenReady;

    private boolean surfaceRequired;
    private boolean surfacePending;
    private Surface surface;

    private FileOrUriDataSource dataSource;

    private int flags;
    private PlaybackParams playbackParams;

    private TimeEditor timeEditor;

    /**
     * A seek requested while the player was not seekable.
     * It is applied on the next transition into a seekable state.
     */
    private int pendingSeekPosition = Integer.MIN_VALUE;
    /**
     * Seek mode stored with pendingSeekPosition so the deferred seek uses the mode that was
     * requested.
     */
    private int seekMode;
    /**
     * Clamped target of the latest seek; onSeekComplete ignores completions while it still holds
     * Integer.MIN_VALUE.
     */
    private int seekTarget = Integer.MIN_VALUE;
    /**
     * Last position reported by onPositionUpdate, used to skip polls that found no movement.
     */
    private int lastPosition = Integer.MIN_VALUE;

    /**
     * Registers this object as every listener and binds the Handler to the calling thread's
     * Looper, so construction must happen on a thread that has one, and later calls are checked
     * against that thread.
     */
    DefaultMediaPlayer(MediaPlayer mediaPlayer)
    {
        this.state = STATE_IDLE;
        this.startPosition = 0;
        this.playbackSpeed = 1.0f;
        this.volume = 1.0f;
        this.muted = false;
        this.flags = 0;
        this.mediaPlayer = mediaPlayer;
        this.pendingSeekPosition = Integer.MIN_VALUE;
        this.handler = new Handler(this);

        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener(this);
    }

    public DefaultMediaPlayer()
    {
        // Creating the MediaPlayer here places it on the same thread, so its callbacks normally
        // reach the same Looper as the Handler messages.
        this(new MediaPlayer());
    }

    @Override
    public int getVideoWidth()
    {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight()
    {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setStartPosition(int position)
    {
        checkCalledFromCorrectThread();
        // Any change can alter hasFlag results, so the state machine is re-run at once.
        this.startPosition = position;
        refreshState();
    }

    private boolean isReleased()
    {
        return handler == null;
    }

    @Override
    public void setSurface2(Surface surface)
    {
        checkCalledFromCorrectThread();
        // The surface is stored even after release; it is applied only in the states handled
        // below.
        this.surface = surface;
        if (isReleased()) {
            return;
        }
        switch (state) {
        case STATE_IDLE:
        case STATE_ATTACHED:
            // we might be required to prepare the player.
            // defer the surface settings
            break;
        case STATE_PREPARING:
            // A surface set while prepareAsync is running is applied in onPrepared rather than
            // now.
            surfacePending = true;
            break;
        case STATE_STOPPED:
            // stopped -> prepared requires the surface to be set before we can prepare.
            // we will transition on the refreshState().
            break;
        default:
            // In PREPARED, PAUSED, PLAYING, COMPLETED or ERROR the surface is handed to the player
            // immediately.
            applySurface(surface);
            break;
        }
        refreshState();
    }

    @Override
    public void setDataSource(@Nullable String key, @Nullable Context context, @Nullable Uri uri)
    {
        final FileOrUriDataSource dataSource;

        // A key alone is enough, otherwise both context and uri are needed; anything less yields a
        // null source, which applySource refuses, so the player stays in IDLE.
        if (null == key && (null == context || null == uri)) {
            dataSource = null;
        }
        else {
            dataSource = new FileOrUriDataSource(key, context, uri);
        }

        setDataSource(dataSource);
    }

    private void setDataSource(FileOrUriDataSource dataSource)
    {
        checkCalledFromCorrectThread();
        if (isReleased()) {
            return;
        }

        this.dataSource = dataSource;

        // Resetting first detaches the old source, and transitionTo(STATE_IDLE) starts the machine
        // from IDLE whatever the current state was, even ERROR.
        resetPlayer();
        transitionTo(STATE_IDLE);
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean supportsSeek()
    {
        return state == STATE_COMPLETED;
    }

    @Override
    public void setMuted(boolean muted)
    {
        checkCalledFromCorrectThread();
        if (muted) {
            flags |= FLAG_ATTACHED;
        } else {
            flags &= ~FLAG_ATTACHED;
        }
        refreshState();
    }

    @Override
    public boolean isPrepared()
    {
        return hasFlag(FLAG_PLAYING);
    }

    @Override
    public void setLooping(boolean value)
    {
        checkCalledFromCorrectThread();
        if (value) {
            flags |= FLAG_PLAYING;
        }
        else {
            flags &= ~FLAG_PLAYING;
        }
        refreshState();
    }

    @Override
    public boolean seekTo2(int millis)
    {
        // Forwards with seek mode 0, the same default doSeek uses.
        return isSeekModeSupported(millis, /*default*/0);
    }

    @Override
    public boolean isSeekModeSupported(int target, int seekMode)
    {
        // Despite its name this method performs the seek; the result is true only when the seek
        // was issued or answered at once, and false when it was deferred or the player is
        // released.
        if (isReleased()) {
            Logger6.error(TAG, "seekTo called on a dead player");
            return false;
        }
        if (null != timeEditor) {
            // The target is converted to microseconds for the TimeEditor and back; for example
            // 1500 ms is passed as 1,500,000 µs and the mapped value is divided by 1000.
            target = (int) (timeEditor.mapTime(target * 1000L) / 1000L);
        }
        return doSeekWithMode(target, seekMode);
    }

    private boolean doSeek(int target)
    {
        return doSeekWithMode(target, /*default*/0);
    }

    private boolean doSeekWithMode(int target, int seekMode)
    {
        // Outside a seekable state the request overwrites any earlier pending one, so only the
        // latest deferred seek survives.
        if (!isSeekableState(state)) {
            pendingSeekPosition = target;
            this.seekMode = seekMode;
            return false;
        }
        // Removing a queued fake completion makes sure only the newest same-position seek reports
        // back.
        handler.removeMessages(MSG_FAKE_SEEK_COMPLETE);
        // Clamped to the known duration: with a 10000 ms clip, a target of 12000 becomes 10000 and
        // -5 becomes 0.
        seekTarget = MathUtils.clamp(target, 0, getDuration());
        if (seekTarget != getCurrentPosition()) {
            seekMediaPlayer(seekTarget, seekMode);
        }
        else {
            // already at the target position, post a fake seek completion instead of seeking.
            handler.obtainMessage(MSG_FAKE_SEEK_COMPLETE).sendToTarget();
        }
        return true;
    }

    @Override
    public boolean isLive()
    {
        return isActiveState(state);
    }

    @Override
    public int getDuration()
    {
        // After release the MediaPlayer must not be touched, so zero is returned.
        if (isReleased()) {
            return 0;
        }
        int duration = 0;
        if (isActiveState(state)) {
            duration = mediaPlayer.getDuration();
        }
        else {
            Logger6.error(TAG, "accessing duration when the player is not ready");
            if (null != dataSource) {
                // Outside the active states the duration is read from the data source through
                // MediaSourceUtils, falling back to 0.
                duration = (int) MediaSourceUtils.getDuration(dataSource, 0L);
            }
        }
        // A negative duration is reported as zero.
        if (duration < 0) {
            return 0;
        }
        // Durations above 36,000,000 ms (ten hours) are only logged and still returned.
        if (duration > 36000000) {
            Logger6.error(TAG, "duration is too large %d", duration);
        }
        return duration;
    }

    @Override
    public void release()
    {
        // Runs before the handler is cleared, so its MSG_STATE can still be posted.
        updateState(STATE_RELEASED);
        if (null != handler) {
            // The state message stays queued, so listeners still learn of the release.
            handler.removeMessages(MSG_POSITION);
            handler.removeMessages(MSG_FAKE_SEEK_COMPLETE);
            handler.removeMessages(MSG_COMPLETION);
            handler = null;
        }
        // Only a surface that is still valid is released and forgotten.
        if (null != surface && surface.isValid()) {
            surface.release();
            surface = null;
        }
        Logger6.debug(TAG, "%x: release()", identityHash());
        // Called on every release, including repeated ones, after the handler is gone.
        mediaPlayer.release();

    }

    public int getCurrentPosition()
    {
        if (isReleased()) {
            return 0;
        }
        // In COMPLETED the clip length is reported instead of asking the player.
        if (state == STATE_COMPLETED) {
            return getDuration();
        }
        // The player throws in some states; any failure is logged and reported as position 0.
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
        }
        return 0;
    }

    private void checkCalledFromCorrectThread()
    {
        // After release the check is skipped, so late calls from any thread just return through
        // the isReleased checks.
        if (isReleased()) {
            return;
        }
        // The Handler's Looper marks the owning thread, which is the thread that built this
        // object.
        if (!ThreadUtils.isOnHandlerThread(handler)) {
            throw new CalledFromWrongThreadException();
        }
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what) {
            case MSG_POSITION:
                onPositionUpdate();
                break;
            case MSG_STATE:
                notifyStateChanged(msg.arg1, msg.arg2);
                break;
            case MSG_FAKE_SEEK_COMPLETE:
                handleFakeSeekComplete();
                break;
            case MSG_COMPLETION:
                if (!isReleased()) {
                    notifyCompletion();
                }
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which does nothing for
        // a Handler built with a callback.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        Logger6.debug(TAG, "%x: onPrepared state=%d", identityHash(), state);
        switch (state) {
        // prepareAsync is only called on the way into PREPARING, so a prepared event in any other
        // state is stale and only logged.
        case STATE_PREPARING:
            if (surfacePending) {
                applySurface(surface);
                surfacePending = false;
            }
            // From PREPARED, transitionTo may go straight on to PLAYING or STOPPED according to
            // the flags.
            transitionTo(STATE_PREPARED);
            break;
        default:
            Logger6.warn(TAG, "unexpected prepared event");
            break;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent)
    {
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        Logger6.debug(TAG, "%x: onCompletion state=%d", identityHash(), state);
        // Completion while PAUSED goes straight to COMPLETED; while PLAYING it goes through
        // end-of-stream handling, which may restart playback.
        switch (state) {
        case STATE_PAUSED:
            handleCompletion();
            break;
        case STATE_PLAYING:
            handleEndOfStream();
            break;
        default:
            Logger6.error(TAG, "onCompletion unexpected");
            break;
        }
    }

    private void handleCompletion()
    {
        // The time edit check happens before the move to COMPLETED, because it only runs in a
        // seekable state and may seek back to the edit start.
        checkTimeEditSeek();
        postStateMessage();
        // transitionTo starts from COMPLETED, so with FLAG_ATTACHED and FLAG_PLAYING set it
        // immediately calls start again.
        transitionTo(STATE_COMPLETED);
    }

    private void handleEndOfStream()
    {
        int nextState;

        // Setting the field directly keeps the player seekable for checkTimeEditSeek without
        // publishing an intermediate PAUSED state.
        state = STATE_PAUSED;

        // The full duration is reported as final progress, since polling stops once the state
        // leaves PLAYING.
        notifyProgress(getDuration());
        checkTimeEditSeek();

        if (playWhenReady) {
            if (startPlayback()) {
                nextState = STATE_PLAYING;
            }
            else {
                nextState = STATE_ERROR;
            }
        }
        else {
            if (state == STATE_PAUSED) {
                // playback finished: drop the play request and mark as completed.
                flags &= ~FLAG_PLAYING;
                nextState = STATE_COMPLETED;
            }
            else {
                nextState = state;
            }
        }

        // Completion listeners run later from the message queue, after the state change below has
        // been queued.
        postStateMessage();

        transitionTo(nextState);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp)
    {
        Logger6.debug(TAG, "%x: onSeekComplete state=%d position=%d vs %d", identityHash(), state, seekTarget, getCurrentPosition());

        // A completion is dropped when no seek target was ever set or when the player left a
        // seekable state while the seek was running.
        if (!isSeekableState(state) || Integer.MIN_VALUE == seekTarget) {
            Logger6.warn(TAG, "seek complete ignored");
            return;
        }
        switch (state) {
        case STATE_PREPARED:
        case STATE_PAUSED:
            notifyProgress(seekTarget);
            break;
        case STATE_COMPLETED:
            // A seek away from the end moves COMPLETED back to PAUSED without publishing a state
            // message, so getCurrentPosition asks the player again.
            state = STATE_PAUSED;
            notifyProgress(seekTarget);
            break;
        }

        // Called after every accepted seek completion, PLAYING included, even though only the
        // states above report progress.
        notifyPrepared();
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra)
    {
        return false;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        Logger6.error(TAG, "%x: onError: %d %d", identityHash(), what, extra);
        // Published as a normal state change; STATE_ERROR stays until setDataSource restarts the
        // machine.
        updateState(STATE_ERROR);
        notifyErrorCode(what, extra);
        // Returning true tells MediaPlayer the error is handled, so it does not go on to call
        // onCompletion.
        return true;
    }

    private void handleFakeSeekComplete()
    {
        // The state may have changed between posting and handling the message.
        if (!isSeekableState(state)) {
            Logger6.warn(TAG, "onFakeSeekComplete ignored in non seekable state: %d", state);
            return;
        }
        int currentPos = getCurrentPosition();
        // Progress is reported only if the position still equals the target, so a later real seek
        // or playback movement suppresses this fake completion.
        if (currentPos == seekTarget) {
            notifyProgress(seekTarget);
        }
    }

    private void refreshState()
    {
        // Re-runs the machine from the current state so that new flags or a new surface take
        // effect.
        transitionTo(state);
    }

    private void transitionTo(final int targetState)
    {
        // Starts from the requested state, not from this.state, which lets callers such as
        // setDataSource jump to IDLE first.
        int currentState = targetState;
        int nextState;
        while (true) {
            // Each step may call the player, for example IDLE -> ATTACHED runs setDataSource and
            // ATTACHED -> PREPARING runs prepareAsync, and the loop stops at PREPARING until
            // onPrepared resumes it.
            nextState = computeNextState(currentState);
            if (nextState == currentState) {
                break;
            } else {
                Logger6.debug(TAG, "doTransition %d -> %d", currentState, nextState);
            }
            currentState = nextState;
        }
        // Only the final state is published; the intermediate steps are only logged.
        if (this.state != nextState) {
            updateState(nextState);
        }
    }

    private int computeNextState(int state)
    {
        // After release the state is returned unchanged, so transitionTo ends its loop at once.
        if (isReleased()) {
            Logger6.error(TAG, "attempting to operate on a dead MediaPlayer", new Exception());
            return state;
        }
        // Any pending seek is applied as soon as the state being evaluated is seekable, before
        // that state's own rules run.
        if (Integer.MIN_VALUE != pendingSeekPosition && isSeekableState(state)) {
            seekTarget = MathUtils.clamp(pendingSeekPosition, 0, getDuration());
            seekMediaPlayer(seekTarget, seekMode);
            pendingSeekPosition = Integer.MIN_VALUE;
        }
        switch (state) {
        case STATE_ERROR:
            return state;
        case STATE_IDLE:
            // Attaching needs FLAG_ATTACHED and a successful setDataSource; otherwise the machine
            // rests in IDLE.
            if (!hasFlag(FLAG_ATTACHED) || !applySource()) {
                return state;
            }
            state = STATE_ATTACHED;
            return state;
        case STATE_ATTACHED:
            if (!hasFlag(FLAG_ATTACHED) || !checkSurface()) {
                return state;
            }
            // If prepareAsync fails the player is reset and the source is applied again so it is
            // back in the attached condition, and the machine waits in ATTACHED for the next
            // refresh.
            if (!prepareInternal()) {
                resetPlayer();
                applySource();
                state = STATE_ATTACHED;
                return state;
            }
            state = STATE_PREPARING;
            return state;
        case STATE_PREPARING:
            return state;
        case STATE_PREPARED:
            if (!hasFlag(FLAG_ATTACHED)) {
                // Losing FLAG_ATTACHED stops the player; if stop throws, the state is left as it
                // is.
                if (stopPlayback()) {
                    state = STATE_STOPPED;
                    return state;
                }
                else {
                    return state;
                }
            }
            if (!hasFlag(FLAG_PLAYING)) {
                return state;
            }
            if (startPlayback()) {
                state = STATE_PLAYING;
                return state;
            }
            // A failed start is terminal until a new data source is set.
            state = STATE_ERROR;
            return state;
        case STATE_PLAYING:
            if (!hasFlag(FLAG_ATTACHED)) {
                if (stopPlayback()) {
                    state = STATE_STOPPED;
                    return state;
                }
                else {
                    return state;
                }
            }
            if (!hasFlag(FLAG_PLAYING)) {
                // A failed pause is also treated as an error, unlike a failed stop.
                if (pausePlayback()) {
                    state = STATE_PAUSED;
                    return state;
                }
                else {
                    state = STATE_ERROR;
                    return state;
                }
            }
            return state;

        case STATE_COMPLETED:
            if (!hasFlag(FLAG_ATTACHED)) {
                if (stopPlayback()) {
                    state = STATE_STOPPED;
                    return state;
                }
                else {
                    return state;
                }
            }
            if (!hasFlag(FLAG_PLAYING)) {
                return state;
            }
            if (startPlayback()) {
                state = STATE_PLAYING;
                return state;
            }
            state = STATE_ERROR;
            return state;

        case STATE_PAUSED:
            if (!hasFlag(FLAG_ATTACHED)) {
                if (stopPlayback()) {
                    state = STATE_STOPPED;
                    return state;
                }
                else {
                    return state;
                }
            }
            if (!hasFlag(FLAG_PLAYING)) {
                return state;
            }
            if (startPlayback()) {
                state = STATE_PLAYING;
                return state;
            }
            state = STATE_ERROR;
            return state;

        case STATE_STOPPED:
            // A stopped player must be prepared again; if that is not wanted or fails, it is reset
            // and starts over from IDLE, where the source is applied again.
            if (!hasFlag(FLAG_ATTACHED) || !prepareInternal()) {
                resetPlayer();
                state = STATE_IDLE;
                return state;
            }
            state = STATE_PREPARING;
            return state;

        default:
            return state;
        }
    }

    private boolean hasFlag(int flag)
    {
        // A negative start position makes every flag read as clear, which drives active states to
        // STOPPED and then back to IDLE.
        if (startPosition < 0) {
            return false;
        }
        // True only when every bit of the given mask is set.
        return flag == (flags & flag);
    }

    private boolean applySource()
    {
        // A null source keeps the machine in IDLE.
        if (null == dataSource) {
            return false;
        }

        boolean error = true;
        try {
            Logger6.debug(TAG, "%x: setSource()", identityHash());
            MediaPlayerDataSources.setDataSource(mediaPlayer, dataSource);
            error = false;
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            // Listeners get the exception, and the caller stays in IDLE.
            notifyException(e);
        }

        return !error;
    }

    private boolean checkSurface()
    {
        // Fails only when surfaceRequired is set and no surface has been given.
        if (surfaceRequired && null == surface) {
            Logger6.warn(TAG, "%x: doCheckPrepare: no surface", identityHash());
            return false;
        }
        return true;
    }

    private boolean prepareInternal()
    {
        // a surface is required but not set yet.
        if (!checkSurface()) {
            return false;
        }

        // Playback parameters and the surface are set before prepareAsync, so the prepared player
        // already has them.
        applyPlaybackParams();

        applySurface(surface);

        try {
            Logger6.debug(TAG, "%x: prepareAsync()", identityHash());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            // A failed prepareAsync is only logged; computeNextState handles recovery.
            return false;
        }

        return true;
    }

    private boolean startPlayback()
    {
        // Volume is applied again on every start, so changes to volume or muted take effect at the
        // next start.
        applyVolume();

        try {
            Logger6.debug(TAG, "%x: start()", identityHash());
            mediaPlayer.start();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            return false;
        }

        // Position polling runs about every 16 ms (1000 / 60 in integer arithmetic), and the
        // hasMessages check keeps repeated starts from scheduling more than one poll loop.
        if (!handler.hasMessages(MSG_POSITION)) {
            handler.sendEmptyMessageDelayed(MSG_POSITION, 1000 / 60);
        }

        return true;
    }

    private boolean pausePlayback()
    {
        try {
            Logger6.debug(TAG, "%x: pause()", identityHash());
            mediaPlayer.pause();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            notifyException(e);
            return false;
        }

        return true;
    }

    private boolean stopPlayback()
    {
        try {
            Logger6.debug(TAG, "%x: stop()", identityHash());
            mediaPlayer.stop();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
            notifyException(e);
            return false;
        }

        return true;
    }

    private void seekMediaPlayer(int position, int seekMode)
    {
        // API 26 and above accept a seek mode, where 0 is MediaPlayer.SEEK_PREVIOUS_SYNC; older
        // platforms ignore the mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Logger6.debug(TAG, "%x: seekTo(%d, %d)", identityHash(), position, seekMode);
                mediaPlayer.seekTo(position, seekMode);
            } catch (Exception e) {
                // Seek failures are only logged, so no onSeekComplete may follow and seekTarget
                // keeps the requested value.
                Logger6.error(TAG, "", e);
            }
        }
        else {
            try {
                Logger6.debug(TAG, "%x: seekTo(%d)", identityHash(), position);
                mediaPlayer.seekTo(position);
            } catch (Exception e) {
                Logger6.error(TAG, "", e);
            }
        }
    }

    private void resetPlayer()
    {
        try {
            Logger6.debug(TAG, "%x: reset()", identityHash());
            // reset returns the MediaPlayer to its idle condition and drops the data source, so
            // applySource must run again before preparing.
            mediaPlayer.reset();
        } catch (Exception e) {
            Logger6.error(TAG, "", e);
        }
    }

    private void applyVolume()
    {
        float volume;

        // When muted, both channels are set to 0 while the stored volume is kept.
        if (muted) {
            volume = 0.0f;
        }
        else {
            volume = this.volume;
        }

        try {
            Logger6.debug(TAG, "%x: setVolume(%.2f, %.2f)", identityHash(), volume, volume);
            mediaPlayer.setVolume(volume, volume);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set volume", t);
        }
    }

    private void applyPlaybackParams()
    {
        // PlaybackParams exists from API 23; on older platforms speed is not applied.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The parameters are built once from playbackSpeed and reused afterwards.
        if (null == playbackParams) {
            playbackParams = new PlaybackParams();
            playbackParams.setSpeed(playbackSpeed);
        }

        try {
            Logger6.debug(TAG, "%x: setPlaybackParams()", identityHash());
            mediaPlayer.setPlaybackParams(playbackParams);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set playback params", t);
        }
    }

    private void applySurface(@Nullable Surface surface)
    {
        try {
            Logger6.debug(TAG, "%x: setSurface(%s)", identityHash(), Objects.toString(surface));
            // A null surface is passed through as well, clearing any earlier surface on the
            // player.
            mediaPlayer.setSurface(surface);
        } catch (Throwable t) {
            Logger6.error(TAG, "failed to set surface", t);
        }
    }

    private void updateState(int nextState)
    {
        int currentState = this.state;
        // Repeated updates to the same state post nothing.
        if (currentState == nextState) {
            return;
        }
        this.state = nextState;
        // Listeners are told through the queue, so notifyStateChanged runs after the current call
        // has returned.
        handler.obtainMessage(MSG_STATE, nextState, currentState).sendToTarget();
    }

    private void onPositionUpdate()
    {
        // Polling ends by not rescheduling once the player leaves PLAYING; startPlayback starts it
        // again.
        if (STATE_PLAYING != state) {
            return;
        }
        // The next poll is scheduled before reading, so polling continues even when this poll
        // reports nothing.
        handler.sendEmptyMessageDelayed(MSG_POSITION, 1000 / 60);
        int newPosition = getCurrentPosition();
        // position unchanged since the last update
        if (newPosition == lastPosition) {
            return;
        }
        // The time edit check may seek back to the edit start before the position is reported.
        applyTimeEdit(newPosition);
        lastPosition = newPosition;
        notifyProgress(newPosition);
    }

    private void checkTimeEditSeek()
    {
        if (null == timeEditor) {
            return;
        }
        if (!isSeekableState(state)) {
            return;
        }
        if (Integer.MIN_VALUE != pendingSeekPosition) {
            // a seek is still pending.
            return;
        }
        // The position is read here because this runs at completion, where no polled position is
        // available.
        final int position = getCurrentPosition();
        final long mediaTimeUs = TimeUnit.MILLISECONDS.toMicros(position);
        int action;
        action = timeEditor.accumulate(mediaTimeUs);
        switch (action) {
        case 0:
            break;
        case 1:
            // TimeEditor start is in microseconds and seeks take milliseconds, for example
            // 2,000,000 µs becomes 2000 ms.
            doSeek((int) (timeEditor.getStart() / 1000L));
            break;
        }
    }

    private void applyTimeEdit(int position)
    {
        if (null == timeEditor) {
            return;
        }
        if (!isSeekableState(state)) {
            return;
        }
        if (Integer.MIN_VALUE != pendingSeekPosition) {
            // a seek is still pending.
            return;
        }
        final long mediaTimeUs = TimeUnit.MILLISECONDS.toMicros(position);
        int action;
        action = timeEditor.checkSample(mediaTimeUs, 0);
        // 0: let, 1: seek, 2: drop
        switch (action) {
        case 0:
            break;
        case 1:
            doSeek((int) (timeEditor.getStart() / 1000L));
            break;
        case 2:
            Logger6.warn(TAG, "time edit: drop action ignored: pts=%d", mediaTimeUs);
            break;
        }
    }

    private void postStateMessage()
    {
        // Posts MSG_COMPLETION; handleMessage calls notifyCompletion only if the player has not
        // been released by then.
        handler.sendEmptyMessage(MSG_COMPLETION);
    }

    private int identityHash()
    {
        // Used only to tell player instances apart in log lines.
        return System.identityHashCode(this);
    }

    /**
     * States in which the player can give its duration; STOPPED is included here but excluded from
     * seeking.
     */
    static final boolean isActiveState(int state)
    {
        return state == STATE_PREPARED
            || state == STATE_PAUSED
            || state == STATE_PLAYING
            || state == STATE_STOPPED
            || state == STATE_COMPLETED;
    }

    /**
     * States in which seeks are issued at once; in any other state they are deferred through
     * pendingSeekPosition.
     */
    static final boolean isSeekableState(int state)
    {
        return state == STATE_PREPARED
            || state == STATE_PAUSED
            || state == STATE_PLAYING
            || state == STATE_COMPLETED;
    }

}
