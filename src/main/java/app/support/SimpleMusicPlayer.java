/*
 * Plays one audio path with a single MediaPlayer, preparing asynchronously and starting on
 * preparation when autoPlay is set. A seek requested before preparation is held until then. While
 * playing, a Handler message repeats every 16 ms to push positions to the listener. Playing the
 * same path again restarts the existing player; a new path, or any path after reset or release,
 * builds a fresh one.
 */
package app.support;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;

public class SimpleMusicPlayer implements MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback {

    private MediaPlayer mediaPlayer;
    private int seekPosition;
    private String currentPath;

    private boolean prepared = false;
    private boolean looping;

    private boolean autoPlay = true;

    private PlaybackListener2 listener;

    private Handler progressHandler;

    public SimpleMusicPlayer(PlaybackListener2 listener) {
        this.listener = listener;
        // Handler(Callback) binds to the constructing thread's Looper, so the player must be
        // created on a thread that has one.
        progressHandler = new Handler(this);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void seekTo(int ts) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(ts);
        } else {
            // Held until onPrepared applies it; a held value of 0 is skipped there.
            seekPosition = ts;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            prepared = false;
        }
        // Clearing currentPath makes the next play build a new player even for the same path.
        currentPath = null;
    }

    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.reset();
        mediaPlayer.release();
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null);
            progressHandler = null;
        }
        mediaPlayer = null;
    }

    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
        } else {
            autoPlay = true;
        }

        startProgressLoop();
    }

    private void startProgressLoop() {
        if (progressHandler == null) {
            progressHandler = new Handler(this);
        }
        // hasMessages keeps a single 16 ms chain alive, so repeated resume calls do not multiply
        // progress updates.
        if (!progressHandler.hasMessages(0)) {
            progressHandler.sendEmptyMessageDelayed(0, 16);
        }
    }

    public void stop() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
    }

    public void play(String path, boolean looping) {
        try {
            if (TextUtils.isEmpty(path)) {
                Logger5.error("SimpleMusicPlayer", "mediaPlayer playAudio path = " + path);
                return;
            }
            this.looping = looping;
            if (mediaPlayer == null || !TextUtils.equals(path, currentPath)) {
                currentPath = path;
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                // 新的播放器尚未准备好
                prepared = false;

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(path);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();

                // Registered after prepareAsync; the prepared callback comes later, not from
                // within prepareAsync itself.
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.setOnCompletionListener(this);
            } else {
                Logger5.error("SimpleMusicPlayer",
                    "mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
                mediaPlayer.start();
                mediaPlayer.setLooping(looping);
            }
        } catch (IOException e) {
            // Clearing the path lets a retry with the same path build a new player instead of
            // starting the failed one.
            currentPath = null;
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Ignores a preparation that arrives after release has cleared the player.
        if (mediaPlayer == null) {
            return;
        }

        prepared = true;
        if (listener != null) {
            listener.onPrepared(0);
        }

        if (seekPosition != 0) {
            mediaPlayer.seekTo(seekPosition);
        }

        if (autoPlay) {
            mediaPlayer.start();
            startProgressLoop();
        }

        mediaPlayer.setLooping(looping);
    }

    public long getDurationSeconds() {
        // Rounds milliseconds to whole seconds with a floor of 1: unprepared (0 ms) gives 1, 1499
        // ms gives 1, 1500 ms gives 2, 90400 ms gives 90.
        return Math.max(1, Math.round(getDuration() / 1000D));
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reschedules only while playing, so the chain ends on pause, stop or completion and must
        // be restarted by resume or onPrepared.
        if (msg.what == 0 && mediaPlayer != null && mediaPlayer.isPlaying()) {
            progressHandler.sendEmptyMessageDelayed(0, 16);

            reportProgress();
        }
        return false;
    }

    private void reportProgress() {
        dispatchProgress(getCurrentPosition());
    }

    private void dispatchProgress(int progress) {
        // The position is multiplied by 1000 before reporting, e.g. 2500 becomes 2500000; the
        // index sent is always 0.
        progress = progress * 1000;
        if (listener != null) {
            listener.onProgress(0, progress);
        }
    }
}
