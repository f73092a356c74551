/*
 * Marks welcome provisioning done, starts the novice guide and waits until its layout is in place.
 * It answers the first question with the second option, then skips. The checks: after the answer
 * the option list holds three items, and the skip sends the chosen experience, with no type, to
 * the local server stub. The skip must also store a flag, open the main page on its front page tab
 * and finish the guide.
 */
package com.taobao.novice;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.utils.WelcomeProvision;
import com.taobao.tphome.R;
import com.taobao.tphome.homepage.MainActivity;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoviceGuideActivityTest {

    @Test
    public void skipAfterTheFirstAnswerSendsItAndOpensTheMainPage() {
        // Marked before the guide is built.
        WelcomeProvision.markProvisionDone();
        NoviceGuideActivity quiz = Robolectric.buildActivity(NoviceGuideActivity.class).setup().get();
        // the layout is inflated off the main thread (later on a loaded machine): a minute at most
        Views.idleUntil(() -> quiz.findViewById(R.id.skip_button) != null);
        RecyclerView options = quiz.findViewById(R.id.option_list);
        // Child 1 is the second shown option, the one answered here.
        assertEquals("我有一定装修经验", ((TextView) options.getChildAt(1).findViewById(R.id.novice_title_text)).getText().toString());
        options.getChildAt(1).performClick();
        // Idling the main looper runs the work posted by the click, so the list is updated before
        // it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, options.getAdapter().getItemCount());

        quiz.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The body the stub server recorded under its needs state.
        Map<?, ?> sent = (Map<?, ?>) Server.state("needs", HashMap.class).get("");
        assertEquals("SOME_EXPERIENCE", sent.get("exp"));
        // Only experience was answered, so no type value is sent.
        assertNull(sent.get("type"));
        // The flag reads 1 after the skip; 0 is the fallback when it was never stored.
        assertEquals(1, SharedPreferencesUtils.getInt2("welcome_novice_sp", "needAddNeeds", 0));
        Intent main = shadowOf(quiz).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // startsWith leaves room for parameters added after the tab.
        assertTrue(main.getDataString().startsWith("tphome://m.home.example/main?tab=frontpage"));
        assertTrue(quiz.isFinishing());
    }
}
