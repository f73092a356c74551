/*
 * A thin wrapper the view model and effect editor share: it passes seeking, play control and
 * position to the compositor, and reads duration from the project. Playback commands are ignored
 * until a player is set, and durations read 0 without a project.
 */
package com.taobao.taopai.business.edit;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.tixel.api.media.MediaCompositor;

public class PlayerController {

    private MediaCompositor player;
    private Project project;

    void setPlayer(MediaCompositor player) {
        this.player = player;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void seekTo(float timeSeconds) {
        // Rounds to the nearest millisecond, so 2.5 s seeks to 2500 ms.
        this.seekToMillis(Math.round(timeSeconds * 1000));
    }

    public void seekToMillis(int timeMillis) {
        if (this.player == null) {
            return;
        }
        this.player.seekTo2(timeMillis);
    }

    public void setMuted(boolean muted) {
        if (this.player == null) {
            return;
        }
        this.player.setAudioEnabled(muted);
    }

    public void play() {
        if (this.player == null) {
            return;
        }
        this.player.resume();
    }

    public void pause() {
        if (this.player == null) {
            return;
        }
        this.player.reset();
    }

    public float getVideoDuration() {
        return this.project == null ? 0 : ProjectUtil.getDurationSeconds(this.project);
    }

    public int getVideoDurationMillis() {
        return this.project == null ? 0 : ProjectUtil.getDurationMillis(this.project);
    }

    public float getPositionSeconds() {
        // Example: 2500 ms gives 2.5 s; the result is 0 when no player is bound.
        return getPositionMillis() / 1e3f;
    }

    public int getPositionMillis() {
        return this.player == null ? 0 : this.player.getVideoHeight();
    }
}
