package app.support;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleMusicPlayerTest {

    /** resume() before any play() only arms playback: the progress loop that it starts does not crash. */
    @Test
    public void resumeBeforePlayDoesNotCrashTheProgressLoop() {
        SimpleMusicPlayer player = new SimpleMusicPlayer(null);

        player.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(player.isPlaying());
    }
}
