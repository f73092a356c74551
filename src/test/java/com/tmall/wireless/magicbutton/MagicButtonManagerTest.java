/*
 * Checks when MagicButtonManager puts its floating button on a screen, with rules given through
 * OrangeConfig under the MagicButton namespace as JSON keyed by activity class name. The first
 * test logs in, opens the main page, routes to the cart URI from another activity and builds the
 * activity that route started, then expects the button to show and a tap to open one URL. The
 * second resets the manager's singleton, sets a permanent rule for plain Activity and expects the
 * button on a newly resumed activity.
 */
package com.tmall.wireless.magicbutton;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.activity.IHomeLoginActivity;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.host.NavCapture;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagicButtonManagerTest {

    @Test
    public void theCartsRuleShowsTheButtonAndATapOpensTheCartsPromotion() {
        Login.loginWithPassword("homeuser", "home1234");
        // Idling the main looper runs any work the login posted there before the rule is set.
        shadowOf(Looper.getMainLooper()).idle();
        // Keyed by IHomeLoginActivity, the class of the activity built from the cart route's
        // intent below.
        OrangeConfig.getInstance().setConfigs("MagicButton", Collections.singletonMap("rule", "{\"" + IHomeLoginActivity.class.getName()
                + "\":{\"position\":{\"right\":12,\"bottom\":96},\"draggable\":\"true\",\"permanent\":\"false\",\"defaultCake\":{\"pic\":\"\",\"action\":\"\"}}}"));
        // the cart route as another screen opens it, behind the main page
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        Nav.from(other).toUri("tphome://m.tphome.com/mainCart");
        // Robolectric only records the start, so the intent is taken from the launching activity's
        // shadow and built by hand; visible() lets isShown be true.
        IHomeLoginActivity cart = Robolectric.buildActivity(IHomeLoginActivity.class, shadowOf(other).getNextStartedActivity()).setup().visible().get();
        Views.settle();
        Views.settle(cart);

        View button = cart.findViewById(R.id.mb_drag_view_id);
        assertTrue(button != null && button.isShown());
        NavCapture capture = new NavCapture();
        // NavCapture collects the URLs Nav is asked to open, which shows where the tap leads.
        Nav.registerPreprocessor(capture);
        try {
            button.performClick();
            assertEquals(1, capture.opened.size());
            // Only the part before the query is compared, so any query parameters the button adds
            // do not matter.
            assertEquals("https://m.shop.example/cart/luckybag", capture.opened.get(0).split("\\?")[0]);
        } finally {
            Nav.unregisterPreprocessor(capture);
        }
    }

    @Test
    public void aScreenWithAPermanentRuleShowsTheButtonWhenItResumes() throws Exception {
        // the manager is one per process, and each test has a new application
        java.lang.reflect.Field instance = MagicButtonManager.class.getDeclaredField("instance");
        // Clearing the static field makes getInstance below build a fresh manager that reads this
        // test's rule.
        instance.setAccessible(true);
        instance.set(null, null);
        OrangeConfig.getInstance().setConfigs("MagicButton", Collections.singletonMap("rule", "{\"" + Activity.class.getName()
                + "\":{\"position\":{\"right\":12,\"bottom\":96},\"draggable\":\"true\",\"permanent\":\"true\",\"defaultCake\":{\"pic\":\"\",\"action\":\"\"}}}"));
        // Created after the rule is set and before the screen is built, so the manager exists when
        // that screen resumes.
        MagicButtonManager.getInstance();

        Activity screen = Robolectric.buildActivity(Activity.class).setup().visible().get();

        // The button is found by mb_drag_view_id on the screen's own views.
        View button = screen.findViewById(R.id.mb_drag_view_id);
        assertTrue(button != null && button.isShown());
    }
}
