/*
 * Opens the music chooser through the route that the record and edit pages use. It checks that the
 * category, section and song titles from the fake server are shown. Then it previews a song whose
 * file is already written and taps its select area, expecting the page to finish with RESULT_OK
 * and that song in the result. Sign-in happens inside the test because the music calls need a
 * session.
 */
package com.taobao.taopai.business.music;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music.main.MusicSelectActivity;
import com.taobao.taopai.business.util.RouteUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.shownTexts;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MusicSelectActivityTest {

    /** The record and edit pages open the music chooser by its route. */
    private static Intent chooseIntent() {
        // The route gets the biz_scene=home query. Limiting the intent to this app's package makes
        // the resolution check apply to this app's manifest only.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RouteUrls.MUSIC_CHOOSE + "?biz_scene=home"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(MusicSelectActivity.class.getName(), info.activityInfo.name);
        return intent;
    }

    /** The row (list item) holding a text. */
    private static View row(View root, String text) {
        View view = withText(root, text);
        // Climbs parents until it reaches the view whose simple class name is MusicItemView. If
        // there is none, a null parent ends the loop with an exception.
        while (!view.getClass().getSimpleName().equals("MusicItemView")) {
            view = (View) view.getParent();
        }
        return view;
    }

    @Test
    public void userPicksASongFromTheServersList() throws Exception {
        // The music APIs are session-bound.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
        // setup() takes the activity through create, start and resume before the lists load.
        MusicSelectActivity activity = Robolectric.buildActivity(MusicSelectActivity.class, chooseIntent())
                .setup().get();
        // Server callbacks are settled before the activity's own queued work.
        settle();
        settle(activity);
        View root = activity.getWindow().getDecorView();

        // The category lists come from the server's music categories, the songs from
        // mtop.gohigh.media.listMusic (the "more" list holds every song).
        List<String> shown = shownTexts(root);
        assertTrue(shown.contains("安静"));
        assertTrue(shown.contains("家居精选"));
        assertTrue(shown.contains("安静的书房"));

        // A tap previews the song (its file is already downloaded); "use" returns it.
        File dir = new File(System.getProperty("java.io.tmpdir"), "taopai_music");
        dir.mkdirs();
        // The file is named after the id of the tapped row's song, m1003, which is the id the
        // final assertion expects.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "m1003.mp3"))) {
            out.write(new byte[16]);
        }
        ((ViewGroup) row(root, "阳台花园")).getChildAt(0).performClick();
        settle();
        settle(activity);
        // The row is looked up again by its text after settling, and its select area returns the
        // song.
        row(root, "阳台花园").findViewById(R.id.music_select_layout).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The chosen song comes back as a serializable MusicInfo under music_info.
        MusicInfo picked = (MusicInfo) shadow.getResultIntent().getSerializableExtra("music_info");
        assertEquals("m1003", picked.musicId);
    }
}
