/*
 * Follows sign-ins through the app's login helper, using the login SDK's local password account:
 * to the local success broadcast, to the PageCallback passed in, to a web page's login bridge and
 * to Mtop's session. Startup sign-in runs through InitLogin, which restores a stored token or
 * stays signed out, and a sign-in asked for right after start opens its screen only after a wait.
 * Results arrive as posted work, so each step is followed by idling the main looper.
 */
package com.taobao.homeai.beans.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.launcher.InitLogin;
import com.taobao.login4android.Login;
import com.taobao.login4android.session.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.PageCallback;
import mtopsdk.mtop.intf.Mtop;

import static com.taobao.homeai.browser.WebPageTest.call;
import static com.taobao.homeai.browser.WebPageTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    @Test
    public void signInReachesTheCallerAndThePageAndSignOutEndsIt() {
        final List<String> events = new ArrayList<>();
        // The receiver writes the success broadcast's action into the same list as the callback
        // events, so one list shows that both were reached.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, new IntentFilter(LoginHelper.IHOME_LOGIN_SUCCESS_ACTION));
        // The callback's methods are logged under the labels the assertions look for: onStart for
        // a completed sign-in, onRefresh for a cancelled one.
        LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
            public void onStart() { events.add("signed in"); }
            public void onStop() { events.add("failed"); }
            public void onRefresh() { events.add("cancelled"); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // Asking for sign-in has not signed anyone in yet.
        assertFalse(LoginHelper.getInstance().isSessionValid());

        // The user signs in on the login screen with the local account.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.toString(), events.contains(LoginHelper.IHOME_LOGIN_SUCCESS_ACTION) && events.contains("signed in"));
        // This is the local account's user id, which the page bridge and Mtop are also expected to
        // report below.
        assertEquals("2200000000001", LoginHelper.getInstance().getUserId());

        WebFragment page = open("http://h5.m.store.example/awp/core/detail.htm?id=1");
        // call() returns the script sent back to the page, so the user id in it shows that the
        // page sees the signed-in account.
        assertTrue(call(page, "IHomeLoginJsBridge", "operationSecurityStatus", "{}").contains("2200000000001"));

        call(page, "ihome", "logout", "{}");
        assertFalse(LoginHelper.getInstance().isSessionValid());
        // Several activities may have started during the test; the loop drains the queue so home
        // ends as the last one, which must show the homepage URL.
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(IHomeAppEnv.getInstance().getHomepageUrl(), String.valueOf(home.getData()));
    }

    @Test
    public void silentSignInAtStartRestoresTheStoredAccountAndACancelledSignInReportsIt() {
        final List<String> events = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, new IntentFilter(LoginHelper.IHOME_LOGIN_SUCCESS_ACTION));
        // the last run signed in; its session ended, its sign-in token stays
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSessionInfo();
        // Events from the setup sign-in are dropped so the check below counts only what the
        // restart sends.
        events.clear();
        assertFalse(LoginHelper.getInstance().isSessionValid());

        new InitLogin().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginHelper.getInstance().isSessionValid());
        // Exactly one success broadcast and nothing else: no PageCallback was registered for the
        // silent sign-in.
        assertEquals("[" + LoginHelper.IHOME_LOGIN_SUCCESS_ACTION + "]", events.toString());

        // signed out, the token is gone: the next start stays signed out
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        new InitLogin().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Three seconds leave room for a delayed start-time sign-in to run, so the check below
        // sees its outcome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(LoginHelper.getInstance().isSessionValid());

        LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
            public void onStart() { events.add("signed in"); }
            public void onStop() { events.add("failed"); }
            public void onRefresh() { events.add("cancelled"); }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Login.cancelLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancelled", events.get(events.size() - 1));
    }

    @Test
    public void aSignInHeldBackAtStartKeepsTheCallersExtras() {
        // the last run signed in; its session ended, its sign-in token stays
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSessionInfo();
        new InitLogin().init(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        // The session is cleared again after the restore so the sign-in asked for below is not
        // already satisfied.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).clearSessionInfo();

        final List<Intent> opened = new ArrayList<>();
        // beforeNavTo records each intent Nav is about to open, so the test can read the caller's
        // extras.
        Nav.f capture = new Nav.f() {
            @Override
            public boolean beforeNavTo(Intent intent) {
                opened.add(intent);
                return false;
            }
        };
        Nav.registerPreprocessor(capture);
        try {
            Bundle extras = new Bundle();
            extras.putString("from", "cart");
            LoginHelper.getInstance().loginWithBundle(true, extras, null);
            // Nothing opens at once: the sign-in asked for right after start waits.
            assertTrue(opened.isEmpty());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // After the wait exactly one intent has opened, and it still carries the caller's from
            // extra.
            assertEquals(1, opened.size());
            assertEquals("cart", opened.get(0).getStringExtra("from"));
        } finally {
            // Unregistering in finally keeps the capture out of later navigation even when an
            // assertion fails.
            Nav.unregisterPreprocessor(capture);
        }
    }

    @Test
    public void aSignInAfterTheLoginSdksOwnLogoutReachesMtopAgain() {
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        shadowOf(Looper.getMainLooper()).idle();
        // the login SDK signs out by itself, not through LoginHelper.logout
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();

        try {
            // After the SDK's own logout, a new sign-in must still reach Mtop: its sid and user id
            // must match the login SDK's.
            assertTrue(Login.loginWithPassword("homeuser", "home1234"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Login.getSid(), Mtop.instance(null).getSid());
            assertEquals("2200000000001", Mtop.instance(null).getUserId());
        } finally {
            // Signing out in finally leaves no session behind for later tests.
            Login.logout();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
