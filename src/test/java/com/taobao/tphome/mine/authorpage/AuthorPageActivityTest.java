/*
 * A Robolectric test opens an authorPage link for authorId 3001 and reads the page's texts with
 * the MineTest helpers after one second of looper time. The page must show the author's name, bio,
 * works heading and one of their works.
 */
package com.taobao.tphome.mine.authorpage;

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
public class AuthorPageActivityTest {

    @Test
    public void theAuthorsPageShowsTheirHeaderAndWorks() {
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/authorPage?authorId=3001"));
        Activity activity = Robolectric.buildActivity(AuthorPageActivity.class, intent).setup().get();
        MineTest.idle();
        String shown = MineTest.texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("林设计") && shown.contains("十年住宅设计经验") && shown.contains("作品"));
        // The absence of 40平一居室收纳 shows the works list holds only this author's works.
        assertTrue(shown, shown.contains("原木风三居室") && !shown.contains("40平一居室收纳"));
    }
}
