/*
 * Opens the image viewer the way the app does. openSecondOfThree writes three small PNG files into
 * the cache directory, puts their paths and sizes into a post JSON, and hands the post to
 * ImageViewerLauncher with a picture index. It then takes the intent that the launch recorded on
 * the shadow application and builds the activity from it. The tests check the counter, the post
 * text, closing, image loading and paging. A separate test checks that an intent without post data
 * makes the activity finish during setup.
 */
package com.taobao.tphome.imageviewer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.R;
import com.taobao.tphome.host.Views;
import com.taobao.tphome.imageviewer.biz.activity.TPImageViewerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import app.support.ImageViewerLauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The image viewer as the app opens it: ImageViewerLauncher sends the immersion route with the post. */
@RunWith(RobolectricTestRunner.class)
public class TPImageViewerActivityTest {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /**
     * Index 1 is zero-based, so the viewer starts on the second picture and the counter reads "2"
     * of "3".
     */
    private static TPImageViewerActivity openSecondOfThree() {
        JSONArray pics = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            JSONObject pic = new JSONObject();
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "post" + i + ".png");
            try {
                // Real files on disk give the viewer's image loader something to decode; an
                // IOException is turned into an AssertionError so the helper needs no throws
                // clause.
                Files.write(file.toPath(), Base64.getDecoder().decode(PNG));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            pic.put("image", file.getPath());
            pic.put("width", 750);
            pic.put("height", 1000);
            pics.add(pic);
        }
        JSONObject post = new JSONObject();
        post.put("pics", pics);
        post.put("postId", "9001");
        post.put("imageviewer_display_content", "奶油风客厅，小户型也能显大");
        post.put("clickUrl", "tphome://m.tphome.com/post?id=9001");
        ImageViewerLauncher.launch(post, 1);
        // Under Robolectric the launch only records the intent on the application, so the test
        // reads it back here and builds the activity itself.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TPImageViewerActivity.class.getName(), sent.getComponent().getClassName());
        TPImageViewerActivity viewer = Robolectric.buildActivity(TPImageViewerActivity.class, sent).setup().get();
        // Runs what onCreate and setup posted to the main looper, so the counter and text views
        // are filled before any assertion reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void showsTheCounterAndThePostTextAndCloses() {
        TPImageViewerActivity viewer = openSecondOfThree();
        assertEquals("2", ((TextView) viewer.findViewById(R.id.index_textview)).getText().toString());
        assertEquals("3", ((TextView) viewer.findViewById(R.id.index_total_textview)).getText().toString());
        TextView content = viewer.findViewById(R.id.content_textview);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("奶油风客厅，小户型也能显大", content.getText().toString());

        viewer.findViewById(R.id.btn_close).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theLaunchsImageLoaderShowsThePicturesAndSwipingMovesTheCounter() throws Exception {
        TPImageViewerActivity viewer = openSecondOfThree();
        ArrayList<View> found = new ArrayList<>();
        // the image loader decodes the picture on its own thread, later on a loaded machine: a minute at most
        Views.idleUntil(() -> {
            found.clear();
            // Finds the second picture's view by its content description; the list is cleared on
            // each poll so matches from earlier polls don't pile up.
            viewer.getWindow().getDecorView().findViewsWithText(found, "第2张图片", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            // The wait is over only when exactly one such view exists and it holds a
            // BitmapDrawable, meaning the loader has finished decoding and set the bitmap.
            return found.size() == 1 && ((ImageView) found.get(0)).getDrawable() instanceof BitmapDrawable;
        });
        // idleUntil returns quietly after a minute, so the assertion is repeated here to fail the
        // test if the bitmap never arrived.
        assertTrue(((ImageView) found.get(0)).getDrawable() instanceof BitmapDrawable);

        ((ViewPager) ((ViewGroup) viewer.findViewById(R.id.tp_image_viewer_pager)).getChildAt(0)).setCurrentItem(2);
        // setCurrentItem(2) picks the zero-based third page; idling delivers the page change, so
        // the counter moves from "2" to "3".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", ((TextView) viewer.findViewById(R.id.index_textview)).getText().toString());
    }

    @Test
    public void withoutPostDataItClosesAtOnce() {
        // The intent carries only the route and no extras, so the viewer has no post to show and
        // finishes within setup.
        Intent empty = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("app://m.app.example/immersion"));
        TPImageViewerActivity viewer = Robolectric.buildActivity(TPImageViewerActivity.class, empty).setup().get();
        assertTrue(viewer.isFinishing());
    }
}
