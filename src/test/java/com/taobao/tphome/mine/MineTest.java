/*
 * Robolectric tests for the mine area: the standalone mine page, the mine tab inside MainActivity,
 * a mine row opening the collection page, settings with About us and sign-out, and the About us
 * page. The public static helpers link, idle, texts and lastStarted are also used by the other
 * mine test classes. Most tests sign in with Login.loginWithPassword and idle before opening a
 * screen, so the page finds a session when it builds. Sign-out goes through LoginHelper or the
 * settings dialog and is checked with isSessionValid.
 */
package com.taobao.tphome.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.login4android.Login;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.mine.aboutus.AboutUsActivity;
import com.taobao.tphome.mine.settings.TPHSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * setPackage keeps resolution to this app's own intent filters, so resolveActivity and
     * buildActivity see only the activities this app declares for the link.
     */
    public static Intent link(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    /**
     * Five 200 ms steps advance the main looper clock by one second in all; any delayed message
     * due within that second runs, and later ones stay queued.
     */
    public static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /**
     * Preorder walk that appends each TextView's text followed by '|', hidden views included; for
     * example, texts A then B give "A|B|". Tests search the result with contains.
     */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * Drains Robolectric's started-activity queue and returns the newest intent, or null if
     * nothing was started. The queue is empty afterwards, so a later call sees only later
     * launches.
     */
    public static Intent lastStarted() {
        Intent last = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            last = next;
        }
        return last;
    }

    @Test
    public void mineAloneShowsTheSignedInUserAndReloadsOnSignOut() {
        Login.loginWithPassword("homeuser", "home1234");
        idle();
        Intent intent = link("tphome://m.tphome.com/mineAlone?needLogin=true");
        // The mineAlone link must resolve to TPHMineActivity through the manifest, not only open
        // when the class is built directly.
        assertEquals(TPHMineActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(TPHMineActivity.class, intent).setup().get();
        idle();
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("user2200000000001") && shown.contains("设置"));
        // Opened on its own, the page shows its own bottom container.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_bar_bottom_container).getVisibility());

        // Signing out must refresh the page that is already open: the sign-in prompt appears and
        // the user id is gone, without the activity being rebuilt.
        LoginHelper.getInstance().logout();
        idle();
        shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("登录/注册") && !shown.contains("user2200000000001"));
    }

    @Test
    public void theMineTabOfTheMainScreenShowsTheSignedInUser() {
        // Choreographer frames are paused here, so frame callbacks run only as idle advances the
        // main looper.
        ShadowChoreographer.setPaused(true);
        WelcomeProvision.markProvisionDone();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Unlike the other tests, sign-in happens after MainActivity is already set up.
        Login.loginWithPassword("homeuser", "home1234");
        idle();
        ((com.taobao.tphome.common.bottombar.view.BottomBar) main.findViewById(com.taobao.tphome.R.id.bottomBar)).tabClick(4);
        idle();
        TPHMineContentFragment tab = null;
        // After tabClick(4), the mine fragment is looked for among the child fragments of
        // MainActivity's first top-level fragment; if several match, the last one found is kept.
        for (android.support.v4.app.Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof TPHMineContentFragment) {
                tab = (TPHMineContentFragment) f;
            }
        }
        String shown = texts(tab.getView());
        assertTrue(shown, shown.contains("user2200000000001"));
        // Inside the main screen its own bottom area stays out: the main tab bar is below it.
        assertEquals(View.GONE, tab.getView().findViewById(R.id.bottom_bar_bottom_container).getVisibility());
    }

    @Test
    public void aRowOfTheMineTabOpensItsPage() {
        Login.loginWithPassword("homeuser", "home1234");
        idle();
        Activity mine = Robolectric.buildActivity(TPHMineActivity.class, link("tphome://m.tphome.com/mineAlone")).setup().get();
        idle();
        View row = com.taobao.tphome.host.Views.withText(mine.getWindow().getDecorView(), "我的收藏");
        // The row's text sits inside a DXRootView card, and that card is the view clicked, so the
        // walk climbs to it.
        while (!(row instanceof com.taobao.android.dinamicx.DXRootView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        idle();
        Intent opened = lastStarted();
        // The started intent is resolved through the package manager, which checks the activity
        // the link leads to whatever form the intent has.
        assertEquals("com.taobao.tphome.mine.collection.TPHCollectionActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);
    }

    @Test
    public void settingsOpensAboutUsAndSignsOutOnlyFromTheConfirmingButton() {
        Login.loginWithPassword("homeuser", "home1234");
        idle();
        Activity settings = Robolectric.buildActivity(TPHSettingsActivity.class, link("tphome://m.tphome.com/settings")).setup().get();
        idle();
        settings.findViewById(com.taobao.tphome.mine.settings.R.id.rl_item_setting_about_us).performClick();
        idle();
        Intent about = lastStarted();
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        // On the first logout dialog, tv_delete must leave the session valid. On the second,
        // tv_cancel signs out, so tv_cancel acts as the confirming button despite its id.
        settings.findViewById(com.taobao.tphome.mine.settings.R.id.logout_bt).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(app.support.R.id.tv_delete).performClick();
        idle();
        assertTrue(LoginHelper.getInstance().isSessionValid());

        settings.findViewById(com.taobao.tphome.mine.settings.R.id.logout_bt).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(app.support.R.id.tv_cancel).performClick();
        idle();
        assertFalse(LoginHelper.getInstance().isSessionValid());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensTheAgreement() {
        final String[] opened = new String[1];
        // This hooker's first override returns true. The second stores the intent's data as a
        // string in opened[0] and returns true, so the agreement link is recorded for the
        // assertion.
        Nav.registerPriorHooker(new Nav.e() {
            @Override
            public boolean a(Context context, Intent intent) {
                return true;
            }

            @Override
            public boolean a(Context context, Nav nav, Intent intent) {
                opened[0] = String.valueOf(intent.getData());
                return true;
            }
        }, 100);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, link("app://m.app.example/aboutUs")).setup().get();
        idle();
        TextView version = about.findViewById(com.taobao.tphome.mine.aboutus.R.id.about_us_version_view);
        assertEquals("V1.0.0", version.getText().toString());
        about.findViewById(com.taobao.tphome.mine.aboutus.R.id.user_agreement).performClick();
        idle();
        // Only the prefix of the recorded data is checked, not the full link.
        assertTrue(opened[0], opened[0].startsWith("https://terms.alicdn.com/"));
    }
}
