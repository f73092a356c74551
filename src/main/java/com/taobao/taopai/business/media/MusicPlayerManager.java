/*
 * Drives background music for a recording session. Record and play callbacks set flags, and
 * updatePlayback turns those flags into starting or stopping a player for the project's audio
 * track. One StateMediaPlayer is kept and reused; below Android M, when a non-unit speed applies,
 * an MP3RadioStreamPlayer is built fresh for each start instead. The volume and speed setters only
 * store values, which take effect at the next start. release() frees both players.
 */
package com.taobao.taopai.business.media;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.taobao.taopai.audio.MP3RadioStreamPlayer;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectUtil;
import com.taobao.taopai.media.StateMediaPlayer;
import com.taobao.taopai.mediafw.AudioTrackNodes;
import com.taobao.taopai.mediafw.impl.TimeEditor;
import com.taobao.tixel.dom.v1.AudioTrack;

import java.io.IOException;

import javax.inject.Inject;

import app.support.Logger5;

/**
 *
 * MusicPlayerManager is deprecated.
 *
 */
@Deprecated
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN)
public class MusicPlayerManager {

    private final Project project;
    private TimeEditor audioOutput;

    private StateMediaPlayer mediaPlayer;
    private MP3RadioStreamPlayer mp3Player;

    private int volumeLevel = 0;
    /**
     * Used as the player speed only while recordStarted is true; otherwise playback runs at 1.0.
     */
    private float playbackSpeed = 1.0f;

    private boolean recordStarted;
    private boolean recording;
    private boolean paused = false;
    private boolean playRequested = false;

    @Inject
    public MusicPlayerManager(Project project) {
        this.project = project;
    }

    public void setVolumeLevel(int i) {
        volumeLevel = i;
    }

    /**
     * When both players exist, the media player's state decides and the mp3 player is not
     * consulted.
     */
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else if (mp3Player != null) {
            return mp3Player.getState().equals(MP3RadioStreamPlayer.State.Playing);
        } else {
            return false;
        }
    }

    public void setPlaybackSpeed(float i) {
        playbackSpeed = i;
    }

    public void setAudioOutput(TimeEditor audioOutput) {
        this.audioOutput = audioOutput;
    }

    /**
     * Passing the current value returns early, so no extra start or stop is triggered.
     */
    public void setRecording(boolean recording) {
        if (this.recording == recording) {
            return;
        }

        this.recording = recording;
        updatePlayback();
    }

    public void requestPlay() {
        playRequested = true;
        updatePlayback();
    }

    public void requestStop() {
        playRequested = false;
        updatePlayback();
    }

    /**
     * Unlike onRecordStop, this starts playback directly, without checking playRequested or
     * whether a player is already running.
     */
    public void onRecordStart() {
        recordStarted = true;
        startPlayback();
    }

    public void onRecordStop() {
        recordStarted = false;
        updatePlayback();
    }

    private void startPlayback() {
        AudioTrack audioTrack = ProjectUtil.getAudioTrack(project);

        if (ProjectUtil.isEmpty(audioTrack)) {
            return;
        }

        // The trim node becomes the media player's time editor below. The track is then read
        // again, and the start is abandoned if it is empty.
        setAudioOutput(AudioTrackNodes.createTrimNode(audioTrack));

        audioTrack = ProjectUtil.getAudioTrack(project);

        Logger5.error("MusicPlayerManager", "recordStart audioTrack =" + audioTrack);

        if (ProjectUtil.isEmpty(audioTrack)) {
            Logger5.error("MusicPlayerManager", "recordStart audioTrack.filePath isEmpty");
            return;
        }

        // the speed only applies while recording
        final float pitch = recordStarted ? playbackSpeed : 1.0f;
        // Below API 23 a non-unit speed goes to the mp3 player, which is stopped, released and
        // recreated with the new pitch on each start; a failing play() is only printed. Otherwise
        // the single media player is reconfigured to start on its own, muted and looping.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && pitch != 1.0f) {
            if (mp3Player != null) {
                mp3Player.stop();
                mp3Player.release();
                mp3Player = null;
            }
            mp3Player = new MP3RadioStreamPlayer(pitch);
            mp3Player.setDataSource(audioTrack.getPath());
            try {
                mp3Player.play();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            if (mediaPlayer == null) {
                mediaPlayer = new StateMediaPlayer();
            }
            mediaPlayer.setTimeEditor(audioOutput);
            mediaPlayer.setPlaybackSpeed(pitch);
            mediaPlayer.setDataSource(audioTrack.getPath());
            mediaPlayer.setAutoStart(true);
            mediaPlayer.setMuted(true);
            mediaPlayer.setLooping(true);
        }
        // Only the media player receives this level; the mp3 path ignores volume.
        applyVolume(volumeLevel);
    }

    public void applyVolume(int level) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(level);
        }
    }

    public void updatePlayback() {
        // Example: playRequested and recordStarted both true gives play. playRequested false
        // always gives stop, whatever the other flags are.
        final boolean shouldPlay = (recordStarted || (paused & !recording)) && playRequested;
        if (shouldPlay) {
            // Returning here keeps a running player from being set up again in the middle of the
            // track.
            if (isPlaying()) {
                return;
            }

            startPlayback();
        } else {
            stopPlayback();
        }
    }

    public void stopPlayback() {
        AudioTrack audioTrack = ProjectUtil.getAudioTrack(project);
        // The media player is not stopped here. Only its looping is turned off, and only while the
        // project's audio track is non-empty. The mp3 player is stopped but kept until release().
        if (mediaPlayer != null && !ProjectUtil.isEmpty(audioTrack)) {
            mediaPlayer.setLooping(false);
        }

        if (mp3Player != null) {
            mp3Player.stop();
        }
    }

    /**
     * this function is release mediaPlayer and mp3Player Resource
     */
    public void release() {
        if (null != mediaPlayer) {
            mediaPlayer.setMuted(false);
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mp3Player != null) {
            mp3Player.stop();
            mp3Player.release();
            mp3Player = null;
        }
    }

    /** The music goes on from the recorded time (ms) at the next take. */
    public void setStartPosition(int positionMs) {
        // Ignored until startPlayback has created a media player, and never forwarded to the mp3
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.seekTo2(positionMs);
        }
    }
}
