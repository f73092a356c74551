/*
 * Drives a LoginController on a plain Robolectric activity from a signed-out start to a later
 * sign-in. onCreate must start the login activity without firing the callback. After Login signs
 * in and the main looper drains, onVisibilityChanged(true) must fire the callback exactly once.
 * The count is checked at zero before the sign-in, so a callback that fires too early would be
 * caught.
 */
package com.taobao.homeai.foundation.base.AopConroller;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A screen guarded by LoginController asks for sign-in first and goes on once the user has signed in. */
@RunWith(RobolectricTestRunner.class)
public class LoginControllerTest {

    @Test
    public void loginOnlyScreenOpensTheLoginPageThenGoesOnAfterSignIn() {
        // Marks provisioning done and signs out, then drains the main looper so posted logout work
        // finishes before the screen is built.
        WelcomeProvision.markProvisionDone();
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final AtomicInteger completed = new AtomicInteger();
        LoginController guard = new LoginController(screen, true, false, new LoginController.LoginCallback() {
            @Override
            public void onComplete() {
                completed.incrementAndGet();
            }
        });
        guard.onCreate(null);
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getDataString().startsWith("http://login.example/login.htm"));
        assertEquals(0, completed.get());

        assertTrue(Login.loginWithSmsCode("13800000000", "1234"));
        shadowOf(Looper.getMainLooper()).idle();
        guard.onVisibilityChanged(true);
        assertEquals(1, completed.get());
    }
}
