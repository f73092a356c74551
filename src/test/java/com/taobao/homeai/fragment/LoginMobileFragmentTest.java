package com.taobao.homeai.fragment;

import android.os.Looper;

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

/** SMS sign-in against the local account: the agreement tick and the right code are required; a short code is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginMobileFragmentTest {

    @Test
    public void smsLoginNeedsTheTickAndTheRightCode() {
        Login.logout();
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        LoginMobileFragment page = (LoginMobileFragment) activity.getSupportFragmentManager().getFragments().get(0);
        page.mMobileET.setText("13800000000");
        page.mSMSCodeET.setText("1234");
        assertFalse(page.mLoginBtn.isEnabled());
        // the page's own 4-character check runs when the agreement is ticked
        page.mSMSCodeET.setText("123");
        page.getView().findViewById(R.id.user_mobile_agreement_checkbox).performClick();
        assertFalse(page.mLoginBtn.isEnabled());
        // typed after the tick only the SDK's check (both fields filled) runs; the sign-in refuses the code
        page.mSMSCodeET.setText("12");
        assertTrue(page.mLoginBtn.isEnabled());
        page.mLoginBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号或验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginHelper.getInstance().isSessionValid());
        page.mSMSCodeET.setText("1234");
        page.mLoginBtn.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LoginHelper.getInstance().isSessionValid());
    }
}
