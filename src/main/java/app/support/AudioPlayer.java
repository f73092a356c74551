/*
 * Plays a voice recording, located from its encoded name through VoiceFileUtils, on a new
 * MediaPlayer for each play call, and reports failures and completion to one PlayerCallback. Two
 * flags hold the state: playing is set once start runs and is cleared by stop or completion, and
 * paused is set by pause and cleared by resume or stop. pause and resume act only in the matching
 * state; any other call sends an error code to the callback instead.
 */
package app.support;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer player;
    private PlayerCallback callback;
    private Context context;

    private boolean playing = false;
    private boolean paused = false;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Builds and synchronously prepares a new MediaPlayer, returning false after reporting an
     * error when the path is empty, the file is missing, or setting the source or preparing
     * throws; on a throw the half-built player is released and the field cleared.
     */
    private boolean prepare(String fileName) {

        String path = VoiceFileUtils.getVoicePath(context, fileName);

        if (TextUtils.isEmpty(path)) {
            if (callback != null) {
                callback.onError("FILE_NOT_EXITS", "文件不存在");
            }
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            if (callback != null) {
                callback.onError("FILE_NOT_EXITS", "文件不存在");
            }
            return false;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
            playing = false;
        } catch (Exception e) {
            player.release();
            player = null;
            if (callback != null) {
                callback.onError("IO_ERROR", "文件已损坏");
            }
            return false;
        }
        return true;
    }

    /**
     * Playback is stopped first only when the playing flag is set, then the player is replaced by
     * a newly prepared one; the flag turns true only if prepare succeeded.
     */
    public void play(String file) {
        if (player != null) {
            if (playing) {
                stop();
            }
        }
        boolean result = prepare(file);
        if (result) {
            player.start();
            playing = true;
        }
    }

    public void pause() {
        if (this.player == null) {
            if (callback != null) {
                callback.onError("MEDIA_NOT_INIT", "媒体未初始化");
            }
            return;
        }
        if (playing) {
            this.player.pause();
            paused = true;
        } else {
            if (callback != null) {
                callback.onError("INVALID_ACTION", "无效的行为N");
            }
        }
    }

    public void resume() {
        if (this.player == null) {
            if (callback != null) {
                callback.onError("MEDIA_NOT_INIT", "媒体未初始化");
            }
            return;
        }
        if (paused) {
            this.player.start();
            paused = false;
        } else {
            if (callback != null) {
                callback.onError("INVALID_ACTION", "无效的行为N");
            }
        }
    }

    public void stop() {
        if (this.player == null || !playing) {
            if (callback != null) {
                callback.onError("INVALID_ACTION", "无效的行为N");
            }
            return;
        }
        this.player.stop();
        this.player.reset();
        this.player.release();
        playing = false;
        paused = false;
    }

    /**
     * Runs at the end of playback and also after onError returns false; it releases the player and
     * clears playing before notifying the callback, but leaves paused unchanged.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (this.player != null) {
            this.player.stop();
            this.player.reset();
            this.player.release();
            playing = false;
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Returning false tells MediaPlayer the error was not handled, so it calls onCompletion next
     * and the callback gets this generic error followed by onComplete.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        if (callback != null) {
            callback.onError("UNKNOWN_ERROR", "未知错误");
        }
        return false;
    }




    public interface PlayerCallback {

        void onComplete();

        void onError(String errorCode, String errorMsg);
    }
}
