/*
 * Checks two ways a StateMediaPlayer reaches its end state under Robolectric: an explicit release,
 * and an error from the wrapped MediaPlayer while it plays. Each test idles the main looper after
 * the triggering call, so callbacks posted there run before the assertions.
 */
package com.taobao.taopai.media;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StateMediaPlayerTest {

    @Test
    public void releaseTellsTheListenerOfTheEndState() {
        StateMediaPlayer player = new StateMediaPlayer();
        List<Integer> states = new ArrayList<>();
        // The listener records both state arguments of each change, so the assertion finds
        // STATE_END in whichever position it arrives.
        player.setStateListener((p, a, b) -> {
            states.add(a);
            states.add(b);
        });

        player.release();
        idleMainLooper();

        assertTrue(states.contains(StateMediaPlayer.STATE_END));
    }

    @Test
    public void anErrorWhilePlayingEndsPlayback() {
        String path = "/sdcard/music.mp3";
        // Registers the path with Robolectric's media player, giving a 10,000 ms duration and zero
        // preparation delay, so preparing finishes as soon as the looper idles.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(10_000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        StateMediaPlayer player = new StateMediaPlayer(mediaPlayer);
        player.setDataSource(path);
        // prepare, then play (the player's option names)
        player.setMuted(true);
        player.setLooping(true);
        idleMainLooper();
        assertTrue(player.isPlaying());

        // Robolectric delivers the error through the listener the wrapper set on this MediaPlayer,
        // after which the player must be neither playing nor live.
        shadowOf(mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        idleMainLooper();

        assertFalse(player.isPlaying());
        assertFalse(player.isLive());
    }
}
