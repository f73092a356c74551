/*
 * Exercises three music pages against a session-bound fake backend, with the @Before step signing
 * in first. The category page must show only its own category's songs and return a previewed song
 * as the activity result. The other-music list must keep a song's url when a response for a
 * different song arrives late. The select-music route must open a chooser that lists both a
 * section and a song. Each test settles background work and then the activity before it checks any
 * views.
 */
package com.taobao.taopai.business.music;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.login4android.Login;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.music.list.MusicListAdapter;
import com.taobao.taopai.business.music.subtype.MusicSubTypeActivity;
import com.taobao.taopai.business.music2.TPSelectMusicActivity;
import com.taobao.taopai.business.music2.TPSelectOtherMusicActivity;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.util.RouteUrls;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import org.junit.Before;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MusicCategoryPagesTest {

    /** A route's intent, as the router sends it; it must resolve to the given page. */
    private static Intent routeIntent(String route, Class<?> page) {
        // Every route gets the same biz_scene=home query. Limiting the intent to this app's
        // package means the assertion below checks this app's manifest mapping.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(route + "?biz_scene=home"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // Fails the test if the route resolves to a different activity than expected.
        assertEquals(page.getName(), info.activityInfo.name);
        return intent;
    }

    @Before
    public void signIn() {
        // The music APIs are session-bound.
        assertTrue(Login.loginWithPassword("homeuser", "home1234"));
        settle();
    }

    @Test
    public void categoryPageListsItsSongsAndReturnsThePick() throws Exception {
        MusicCategoryBean category = new MusicCategoryBean();
        category.id = 2;
        category.name = "安静";
        Intent intent = routeIntent(RouteUrls.MUSIC_CATEGORY, MusicSubTypeActivity.class);
        intent.putExtra("tp_music_category", category);
        MusicSubTypeActivity activity = Robolectric.buildActivity(MusicSubTypeActivity.class, intent).setup().get();
        // Network callbacks are settled first, then the activity's own pending work.
        settle();
        settle(activity);
        View root = activity.getWindow().getDecorView();

        List<String> shown = shownTexts(root);
        assertTrue(shown.contains("安静"));
        assertTrue(shown.contains("阳台花园"));
        assertFalse(shown.contains("晨光客厅"));

        // The song file is written under the temp dir's taopai_music folder with the name
        // m1003.mp3, so that song counts as already downloaded and a tap can preview it.
        File dir = new File(System.getProperty("java.io.tmpdir"), "taopai_music");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "m1003.mp3"))) {
            out.write(new byte[16]);
        }
        View row = withText(root, "阳台花园");
        // Walks up from the text view to the enclosing row, matched by the simple class name
        // MusicItemView. If no ancestor matches, the walk reaches a null parent and the test fails
        // with an exception.
        while (!row.getClass().getSimpleName().equals("MusicItemView")) {
            row = (View) row.getParent();
        }
        ((ViewGroup) row).getChildAt(0).performClick();
        settle();
        settle(activity);
        // The select area in the row returns the song; the preview tap above has to come first.
        row.findViewById(R.id.music_select_layout).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result carries the picked song under music_info, and its id m1003 matches the file
        // name written above.
        assertEquals("m1003", ((MusicInfo) shadow.getResultIntent().getSerializableExtra("music_info")).musicId);
    }

    @Test
    public void aLateUrlOfAnEarlierSongIsNotTakenForTheSelectedOne() {
        // This page is opened directly by class, not by route, with category id 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TPSelectOtherMusicActivity.class);
        intent.putExtra(TPSelectOtherMusicActivity.CATEGORY_ID, 2);
        TPSelectOtherMusicActivity activity = Robolectric.buildActivity(TPSelectOtherMusicActivity.class, intent).setup().get();
        settle();
        settle(activity);
        RecyclerView list = activity.findViewById(R.id.music_page_recycleview);
        MusicListAdapter adapter = (MusicListAdapter) list.getAdapter();
        // Position 0 must be m1003, the song whose url is checked at the end.
        assertEquals("m1003", adapter.getMusic(0).musicId);

        // The first song's url is known; the second's is still on its way when the first is picked again.
        ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // This settle lets the first song's url arrive before the other taps.
        settle();
        ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView).getChildAt(0).performClick();
        ((ViewGroup) list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();
        // This settle lets the second song's pending response arrive after the first song was
        // picked again. The first song's url must still be its own.
        settle();
        assertEquals("http://music.example/listen/m1003.mp3", adapter.getMusic(0).url);
    }

    @Test
    public void selectMusicRouteOpensTheSecondChooser() {
        // The select-music route must resolve to TPSelectMusicActivity before the page is built
        // from it.
        TPSelectMusicActivity activity = Robolectric.buildActivity(TPSelectMusicActivity.class,
                routeIntent(RouteUrls.SELECT_MUSIC, TPSelectMusicActivity.class)).setup().get();
        settle();
        settle(activity);
        List<String> shown = shownTexts(activity.getWindow().getDecorView());
        // One section title and one song title must both be shown.
        assertTrue(shown.contains("家居精选"));
        assertTrue(shown.contains("安静的书房"));
    }
}
