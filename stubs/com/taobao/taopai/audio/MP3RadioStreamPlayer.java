// Stand-in for the audio kit's MP3 stream player (outside code); see the class comment.
package com.taobao.taopai.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;

import java.io.IOException;

/**
 * Stand-in for the audio kit's MP3 stream player (outside code), which plays an MP3 file at a
 * changed speed on devices whose platform player cannot: here the platform player does the work.
 */
public class MP3RadioStreamPlayer {

    public enum State { Retrieving, Stopped, Playing }

    private final float speed;
    private final MediaPlayer player = new MediaPlayer();
    private String path;
    private State state = State.Stopped;

    public MP3RadioStreamPlayer(float speed) {
        this.speed = speed;
    }

    public void setDataSource(String path) {
        this.path = path;
    }

    public State getState() {
        return state;
    }

    public void play() throws IOException {
        state = State.Retrieving;
        player.setDataSource(path);
        player.prepare();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        player.start();
        state = State.Playing;
    }

    public void stop() {
        if (state == State.Playing) {
            player.stop();
        }
        state = State.Stopped;
    }

    public void release() {
        player.release();
    }
}
