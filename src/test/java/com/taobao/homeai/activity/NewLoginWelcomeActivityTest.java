/*
 * Checks that the welcome screen ignores back part-way through its animation and then closes on
 * its own.
 */
package com.taobao.homeai.activity;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewLoginWelcomeActivityTest {

    @Test
    public void welcomeIgnoresBackAndClosesAfterItsAnimation() {
        NewLoginWelcomeActivity welcome = Robolectric.buildActivity(NewLoginWelcomeActivity.class).setup().get();
        // Back is pressed 600 ms in, while the screen is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        welcome.onBackPressed();
        assertFalse(welcome.isFinishing());
        // 900 more milliseconds bring the clock to 1500 ms after setup, by which point the screen
        // must be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(welcome.isFinishing());
    }
}
