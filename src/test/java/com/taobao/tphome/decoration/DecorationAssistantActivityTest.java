/*
 * Checks that opening the decoration assistant through its deep link shows the stage tabs and the
 * first stage's cards. It reads every text under the decor view after MineTest.idle has let
 * pending work finish.
 */
package com.taobao.tphome.decoration;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taobao.tphome.mine.MineTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DecorationAssistantActivityTest {

    @Test
    public void theAssistantShowsItsStageTabsAndTheFirstStagesCards() {
        // Frames run only as the clock moves, so the looping header animations don't keep idle busy.
        ShadowChoreographer.setPaused(true);
        // The activity is started from an ACTION_VIEW intent carrying its link, as a navigation to
        // it would.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/decorationAssistant"));
        Activity activity = Robolectric.buildActivity(DecorationAssistantActivity.class, intent).setup().get();
        MineTest.idle();
        String shown = MineTest.texts(activity.getWindow().getDecorView());
        // The collected text is passed as the failure message, so a failing check shows what was
        // on screen.
        assertTrue(shown, shown.contains("准备") && shown.contains("施工"));
        assertTrue(shown, shown.contains("量房设计要点"));
    }
}
