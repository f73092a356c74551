/*
 * Opens IHomeLoginActivity with a routed login target and checks the choice page end to end. The
 * first clickable span in the terms text starts BrowserActivity. The account button stays blocked
 * behind the agreement tick and, once ticked, starts UserLoginActivity. After an SMS sign-in and a
 * drained looper, the container must be finishing. Started activities are read from the
 * application shadow, so older entries are cleared first.
 */
package com.taobao.homeai.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ali.user.mobile.login.ui.UserLoginActivity;
import com.taobao.homeai.R;
import com.taobao.homeai.activity.IHomeLoginActivity;
import com.taobao.homeai.browser.BrowserActivity;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.login4android.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login choice page in the login container, as the Router opens it: its terms open as web pages; sign-in only with the agreement ticked. */
@RunWith(RobolectricTestRunner.class)
public class CustomSsoFragmentTest {

    @Test
    public void accountLoginNeedsTheTickThenSignsInAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeProvision.markProvisionDone();
        Login.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // Anything started before the container opens is dropped, so each getNextStartedActivity
        // below sees only this page's launches.
        shadowOf(app).clearNextStartedActivities();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("target", "tphome://m.tphome.com/login");
        IHomeLoginActivity container = Robolectric.buildActivity(IHomeLoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View account = container.findViewById(R.id.ihome_login_by_tbaccount);

        TextView terms = container.findViewById(R.id.ihome_login_desc);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(terms);
        // idleFor advances the looper clock by 200 ms, so work posted with a delay up to that
        // length also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getDataString().startsWith("https://legal.example/terms/service.html"));

        account.performClick();
        assertEquals("请先勾选下方登录相关服务", ShadowToast.getTextOfLatestToast());
        // Without the tick the click only shows the toast; null confirms that no activity was
        // started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Tapping the agreement icon ticks it; the same account click then goes through.
        container.findViewById(R.id.user_agree_tip_iv).performClick();
        account.performClick();
        assertEquals(UserLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Login.loginWithSmsCode("13800000000", "1234"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.isFinishing());
    }
}
