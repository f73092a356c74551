/*
 * Opens UserLoginActivity signed out, switches to the password page and reads the first fragment
 * as LoginCustomFragment. The registration link must be hidden. A wrong password shows an error
 * toast and leaves the session invalid. The right password, once the looper drains, makes the
 * session valid and finishes the activity. The failing attempt comes first, so the valid session
 * can only come from the second click.
 */
package com.taobao.homeai.fragment;

import android.os.Looper;
import android.view.View;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.Login;
import com.taobao.tphome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's password page, which the login screen shows when the user switches from SMS login. */
@RunWith(RobolectricTestRunner.class)
public class LoginCustomFragmentTest {

    @Test
    public void passwordPageRefusesAWrongPasswordAndSignsTheAccountIn() {
        Login.logout();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The switch click posts the fragment change, hence the idle before the fragment list is
        // read.
        activity.findViewById(R.id.aliuser_login_switch_pwdlogin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LoginCustomFragment page = (LoginCustomFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.GONE, page.mRegTV.getVisibility());

        page.mAccountET.setText("homeuser");
        page.mPasswordET.setText("wrong");
        page.mLoginBtn.performClick();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.getInstance().isSessionValid());
        page.mPasswordET.setText("home1234");
        page.mLoginBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginHelper.getInstance().isSessionValid());
        assertTrue(activity.isFinishing());
    }
}
