/*
 * Checks the launch chain of TPHomeApplication, which Robolectric creates from the manifest. The
 * chain registers routes and prebuilds the home tab's fragment. InitIHomePrivacyNav sends
 * navigation to the welcome page until the provision is marked done.
 */
package com.taobao.tphome.homepage;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.launcher.InitIHomePrivacyNav;
import com.taobao.homeai.launcher.InitPreLoadHomeActivity;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.router.core.Router;
import com.taobao.tphome.frontpage.FrontPageFragment;
import com.taobao.tphome.homepage.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TPHomeApplicationTest {

    @Test
    public void launchChainRegistersRoutesAndPrebuildsHomeTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TPHomeApplication);
        assertEquals(MainFragment.class, Router.getFragmentClass(Uri.parse("tphome://m.tphome.com/main?tab=mall")));
        assertTrue(FragmentRegistry.fragmentsByUrl.get(InitPreLoadHomeActivity.TAB_URL1) instanceof FrontPageFragment);
    }

    @Test
    public void navGoesToWelcomeUntilConsentIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // provisionChecked is cleared by reflection so the consent check runs afresh rather than
        // reusing an earlier result.
        Field cached = WelcomeProvision.class.getDeclaredField("provisionChecked");
        cached.setAccessible(true);
        cached.setBoolean(null, false);
        new InitIHomePrivacyNav().init(app, null);
        String mall = "tphome://m.tphome.com/main?tab=mall";
        Nav.from(app).toUri(mall);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("/welcome", opened.getData().getPath());
        WelcomeProvision.markProvisionDone();
        // After consent, the same URL opens itself and toUri reports success.
        assertTrue(Nav.from(app).toUri(mall));
        assertEquals(Uri.parse(mall), shadowOf(app).getNextStartedActivity().getData());
    }
}
