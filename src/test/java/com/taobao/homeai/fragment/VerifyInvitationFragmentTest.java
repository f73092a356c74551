/*
 * Puts a code on the clipboard, starts MainActivity on the main route and navigates to the
 * invitation route. VerifyInvitationFragment must then be the topmost fragment of the main screen.
 * The test checks that the clipboard code fills the input and that an unknown code shows the
 * invalid-code tip without leaving the page. It also checks that a five-character code keeps
 * submit disabled, and that the valid code stores a flag in preferences and starts the home page
 * URL.
 */
package com.taobao.homeai.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.taobao.android.nav.Nav;
import com.taobao.homeai.R;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VerifyInvitationFragmentTest {

    /** The route opens inside the main screen, as every routed page does. */
    private Activity open(String clip) {
        Application app = RuntimeEnvironment.getApplication();
        WelcomeProvision.markProvisionDone();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("code", clip));
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/main"))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Nav.from(main).toUri("ihome://m.ihome.com/verifyInvitation");
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> pages = ((MainActivity) main).getSupportFragmentManager().getFragments();
        // The last fragment is the one just added; the fragment list serves as the failure
        // message, showing what was on top instead.
        assertTrue(pages.toString(), pages.get(pages.size() - 1) instanceof VerifyInvitationFragment);
        return main;
    }

    @Test
    public void copiedCodeFillsTheInputAndOnlyAValidCodeOpensTheHomePage() {
        Activity page = open("HOME01");
        TextView input = page.findViewById(R.id.input_invitecode_breath_et);
        assertEquals("HOME01", input.getText().toString());

        input.setText("ZZZ999");
        page.findViewById(R.id.act_invitecode_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("邀请码无效，请重新输入", ((TextView) page.findViewById(R.id.tv_tip)).getText().toString());
        assertNull(shadowOf(page).getNextStartedActivity());

        input.setText("HOME0");
        // One character short of the six in HOME01 is enough to disable submit, with no click
        // needed.
        assertFalse(page.findViewById(R.id.act_invitecode_submit).isEnabled());
        input.setText("HOME01");
        page.findViewById(R.id.act_invitecode_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Success is stored as the string "true" under verifyInvitation in the ihomeHP
        // preferences, and the next started activity carries the app's home page URL.
        assertEquals("true", SharedPreferencesUtils.getString("ihomeHP", "verifyInvitation", null));
        assertEquals(IHomeAppEnv.getInstance().getHomepageUrl(), shadowOf(page).getNextStartedActivity().getDataString());
    }
}
