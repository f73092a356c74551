/*
 * Drives the SSO landing activity with two intents: a deep link with an auth code, which must end
 * in a failure toast, a finishing screen and no session, and a cancel result extra, which must
 * just finish without any toast.
 */
package com.taobao.homeai.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SSO landing page: no single sign-on app stands behind it here, so an auth code can't sign in. */
@RunWith(RobolectricTestRunner.class)
public class AlipaySSOResultActivityTest {

    @Test
    public void authCodeThatCantBeCheckedEndsWithAToastAndCancelJustCloses() {
        // Signing out first keeps a session from an earlier test from hiding the failed sign-in.
        Login.logout();
        Activity landing = open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/sso?auth_code=AC1")));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertTrue(landing.isFinishing());
        assertFalse(LoginHelper.getInstance().isSessionValid());

        // Clearing recorded toasts makes the zero count below cover only the cancel case.
        ShadowToast.reset();
        landing = open(new Intent().putExtra("alipay_auth_result", "cancel"));
        assertTrue(landing.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static Activity open(Intent intent) {
        Activity activity = Robolectric.buildActivity(AlipaySSOResultActivity.class, intent).setup().get();
        // Idling runs work the activity posted during setup before the caller checks toasts or
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
