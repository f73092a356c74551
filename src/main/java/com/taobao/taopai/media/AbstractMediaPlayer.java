/*
 * Base for media players that holds one listener of each kind (progress, state, prepared,
 * completion and error) and gives subclasses final notify methods that fire them. Each setter
 * replaces the previous listener, and each notify call does nothing while its listener is null, so
 * subclasses can fire events without checking first. Callbacks run on whichever thread calls the
 * notify method. The property getters default to a non-live, non-seekable player that reports
 * zero, and subclasses override the ones they support.
 */
package com.taobao.taopai.media;

import android.support.annotation.Nullable;

public abstract class AbstractMediaPlayer {

    public interface ProgressListener {
        void onProgress(AbstractMediaPlayer player, int position);
    }

    public interface StateListener {
        void onStateChanged(AbstractMediaPlayer player, int oldState, int newState);
    }

    public interface PreparedListener {
        void onPrepared(AbstractMediaPlayer mediaPlayer);
    }
    public interface CompletionListener {
        void onCompletion(AbstractMediaPlayer mp);
    }
    public interface ErrorListener {
        void onError(AbstractMediaPlayer mp, int what, int extra, Throwable e);
    }

    private ProgressListener progressListener;
    private StateListener stateListener;
    private PreparedListener preparedListener;
    private CompletionListener completionListener;
    private ErrorListener errorListener;

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    protected final void notifyProgress(int current) {
        if (null != this.progressListener) {
            this.progressListener.onProgress(this, current);
        }
    }

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    protected final void notifyStateChanged(int oldState, int newState) {
        if (null != this.stateListener) {
            this.stateListener.onStateChanged(this, oldState, newState);
        }
    }

    public void setPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    protected final void notifyPrepared() {
        if (null != this.preparedListener) {
            this.preparedListener.onPrepared(this);
        }
    }

    public void setCompletionListener(CompletionListener listener) {
        this.completionListener = listener;
    }

    protected final void notifyCompletion() {
        if (null != this.completionListener) {
            this.completionListener.onCompletion(this);
        }
    }

    public void setErrorListener(ErrorListener listener) {
        this.errorListener = listener;
    }

    /**
     * The Throwable may be null; the listener receives what, extra and e exactly as passed.
     */
    protected final void notifyError(int what, int extra, @Nullable Throwable e) {
        if (null != this.errorListener) {
            this.errorListener.onError(this, what, extra, e);
        }
    }

    /**
     * Reports an error code pair with no exception, so the listener sees a null Throwable.
     */
    protected final void notifyErrorCode(int what, int extra) {
        notifyError(what, extra, null);
    }

    /**
     * Listeners see what = 1 and extra = 0 together with the non-null exception.
     */
    protected final void notifyException(Throwable e) {
        notifyError(1, 0, e);
    }

    //// properties

    public boolean isLive() {
        // These defaults describe a player without live or seek support; subclasses that offer
        // either override them.
        return false;
    }
    public boolean supportsSeek() {
        return false;
    }
    public abstract boolean isPrepared();

    public abstract boolean isPlaying();
    public abstract void setLooping(boolean value);
    /**
     * Speed changes are ignored unless a subclass overrides this.
     */
    public void setSpeed(int speed) {
    }
    public abstract void setMuted(boolean muted);

    /**
     * A subclass that does not override this reports a duration of 0, so ratios such as position
     * over duration must guard against zero.
     */
    public int getDuration() {
        return 0;
    }
    public int getBufferedPosition() {
        return 0;
    }
    public abstract int getCurrentPosition();
    public abstract boolean seekTo2(int msec);

    /**
     * Frees the player; nothing to free here.
     */
    public void release() {
    }
}
