/*
 * Checks that a ServiceWidget reacts to sign-out only while it is attached to a window. While
 * detached, logging out leaves it visible. Once reattached, the next sign-out hides it.
 */
package com.taobao.homeai.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceWidgetTest {

    /**
     * Signs in with the local test account, then idles the main looper so whatever the sign-in
     * posted to the main thread has run before the test goes on.
     */
    private static void signIn() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A widget taken off its screen no longer follows signing out; put back, it follows it again. */
    @Test
    public void onlyAWidgetOnScreenFollowsTheLogin() {
        signIn();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        ServiceWidget widget = new ServiceWidget(screen);
        content.addView(widget);
        // as the user's service list shows it
        widget.setVisibility(View.VISIBLE);

        // Removed before logging out, so the widget is detached when the sign-out reaches the main
        // thread.
        content.removeView(widget);
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widget.getVisibility());

        // Signing in again after reattaching gives the next logout a session to end.
        content.addView(widget);
        signIn();
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, widget.getVisibility());
    }
}
