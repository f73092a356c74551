package com.taobao.login4android.api;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sign-in facade other parts read: the account the sign-in stand-in holds, and nothing once signed out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void facadeAnswersTheSignedInAccountUntilSignOut() {
        assertNull(Login.getUserId());
        assertFalse(Login.checkSessionValid());

        // the user signs in on the sign-in screen with the local account
        assertTrue(com.taobao.login4android.Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2200000000001", Login.getUserId());
        assertTrue(Login.checkSessionValid());
        assertEquals(32, Login.getSid().length());

        com.taobao.login4android.Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Login.checkSessionValid());
    }
}
