/*
 * Wraps a MediaCompositor with play, pause, seek and query methods for the editor. Every method
 * checks for a null player first, so a controller built without one does nothing and reports
 * paused, zero duration and zero position.
 */
package app.support;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.media.MediaCompositor;

public class PlaybackController  extends android.databinding.BaseObservable {
    public static final String STATE_PLAY = "state_play";
    public static final String STATE_PAUSE = "state_pause";
    private MediaCompositor player;
    private Project project;

    public PlaybackController(MediaCompositor player, Project project) {
        this.player = player;
        this.project = project;
    }

    public void play() {
        if (player == null) {
            return;
        }
        player.resume();
    }

    public void pause() {
        if (player == null) {
            return;
        }
        // Pausing is done by calling reset() on the compositor.
        player.reset();
    }

    /**
     * progress is the position in milliseconds.
     */
    public void seekTo(int progress) {
        if (player == null) {
            return;
        }
        player.seekTo2(progress);
    }

    /**
     * Reads isPlaying on every call; no state is cached here.
     */
    public String getState() {
        if (player == null) {
            return STATE_PAUSE;
        }
        return (player.isPlaying()) ? STATE_PLAY : STATE_PAUSE;
    }

    public int getDuration() {
        return player == null ? 0 : player.getDuration2();
    }

    public int getPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }
}
