/*
 * Launches Welcome the way the launcher does and walks its consent dialogs by clicking buttons
 * found by label. Agreeing writes consent to shared preferences and starts MainActivity, and a
 * later launch shows no new dialog. Refusing three times finishes the activity without starting
 * anything. Backing out of the privacy dialog leaves it reachable again from two view buttons.
 * Before each test a static cached flag on WelcomeProvision is reset by reflection, so a value
 * left by an earlier test cannot skip the dialog.
 */
package com.taobao.tao.welcome;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Before
    public void forgetCachedConsent() throws Exception {
        // The field is static, which is why it is set with a null target. It can outlive a single
        // test.
        Field cached = WelcomeProvision.class.getDeclaredField("provisionChecked");
        cached.setAccessible(true);
        cached.setBoolean(null, false);
    }

    @Test
    public void agreeingStoresConsentAndOpensMainThenNextStartGoesStraightOn() throws Exception {
        Welcome welcome = start();
        click(ShadowDialog.getLatestDialog(), "同意");
        // The read defaults to true, so this passes only if agreeing stored false under
        // KEY_PROVISION.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(WelcomeProvision.WELCOME_SP, Context.MODE_PRIVATE)
                .getBoolean(WelcomeProvision.KEY_PROVISION, true));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // Clears only the in-memory flag and keeps the stored preference. The second start must
        // therefore decide from what was stored. Comparing the number of shown dialogs proves that
        // no new one appeared.
        forgetCachedConsent();
        int dialogs = ShadowDialog.getShownDialogs().size();
        Welcome again = start();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingThroughTheThreeDialogsExits() {
        Welcome welcome = start();
        click(ShadowDialog.getLatestDialog(), "不同意");
        click(ShadowDialog.getLatestDialog(), "仍不同意");
        // Two refusals leave the activity running. Only the third button, "退出应用", finishes it.
        assertFalse(welcome.isFinishing());
        click(ShadowDialog.getLatestDialog(), "退出应用");
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void afterTheBackKeyOnThePrivacyDialogBothViewButtonsShowItAgain() {
        Welcome welcome = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Back hides the privacy dialog, and idling lets the dismissal and any follow-up dialog
        // happen. The test then expects a different dialog to be the latest.
        privacy.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(privacy.isShowing());
        // The check uses the saved reference, so "查看协议" must show the very same privacy dialog
        // again.
        click(ShadowDialog.getLatestDialog(), "查看协议");
        assertTrue(privacy.isShowing());

        privacy.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second route is back, then "仍不同意", then "再次查看". It must also bring back the same
        // privacy dialog without finishing the activity.
        click(ShadowDialog.getLatestDialog(), "仍不同意");
        click(ShadowDialog.getLatestDialog(), "再次查看");
        assertTrue(privacy.isShowing());
        assertFalse(welcome.isFinishing());
    }

    private static Welcome start() {
        // ACTION_MAIN with CATEGORY_LAUNCHER makes the start look like a tap on the app icon.
        // Idling afterwards lets the first dialog appear.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Welcome welcome = Robolectric.buildActivity(Welcome.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return welcome;
    }

    private static void click(Dialog dialog, String text) {
        // Fails early if the dialog is not showing. withText finds the button by its label in the
        // dialog's decor view. Idling runs the work the click queues, such as showing the next
        // dialog.
        assertTrue(dialog.isShowing());
        withText(dialog.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
