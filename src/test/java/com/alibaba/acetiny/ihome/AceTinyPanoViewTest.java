/*
 * Checks the trending page's panorama card end to end. The test opens TPTrendingActivity from a
 * deep link with a category id and climbs from a known card's text up to the feed's RecyclerView.
 * It scrolls the feed so the third card binds and checks the AceTinyPanoView's height. It then
 * taps the view and checks the single link that NavCapture recorded: its path, its postId and its
 * viewRotation. The capture is registered as a Nav preprocessor before each test and removed after
 * it.
 */
package com.alibaba.acetiny.ihome;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taobao.android.nav.Nav;
import com.taobao.tphome.frontpage.subpage.trending.TPTrendingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.settle;
import static com.taobao.tphome.host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import com.taobao.tphome.host.NavCapture;

/** The feed's 3D panorama card: the card widget PanoViewNode shows the panorama, and its tap opens the card's page with the view's rotation. */
@RunWith(RobolectricTestRunner.class)
public class AceTinyPanoViewTest {

    private final NavCapture capture = new NavCapture();
    /**
     * The list the capture fills; it is read after the tap.
     */
    private final List<String> opened = capture.opened;

    @Before
    public void captureNavigation() {
        Nav.registerPreprocessor(capture);
    }

    @After
    public void release() {
        // Removed after each test, so the capture does not record later tests' navigation.
        Nav.unregisterPreprocessor(capture);
    }

    @Test
    public void panoramaCardShowsThePanoViewAndItsTapOpensThePageWithTheViewRotation() {
        // Pauses Robolectric's choreographer, so frame callbacks wait for the test's settle calls.
        ShadowChoreographer.setPaused(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/trending?categoryId=102"));
        TPTrendingActivity activity = Robolectric.buildActivity(TPTrendingActivity.class, link).setup().get();
        settle();
        // the panorama is the tab's third card, below the first two
        View feed = withText(activity.getWindow().getDecorView(), "原木风餐厅");
        // Climbs the parents from the text view; the text must sit inside a RecyclerView, or the
        // loop walks past the view tree's root.
        while (!(feed instanceof RecyclerView)) {
            feed = (View) feed.getParent();
        }
        // Scrolls 800 pixels down, so the third card is laid out and bound.
        feed.scrollBy(0, 800);
        settle(activity);
        AceTinyPanoView pano = first(feed, AceTinyPanoView.class);
        assertNotNull(pano);
        // The card view gets a fixed height of 600 pixels.
        assertEquals(600, pano.getLayoutParams().height);
        pano.performClick();
        settle();
        // Exactly one navigation comes from the tap; the list of links goes into the failure
        // message.
        assertEquals(opened.toString(), 1, opened.size());
        Uri page = Uri.parse(opened.get(0));
        assertEquals("/pano", page.getPath());
        assertEquals("wood_pano_1", page.getQueryParameter("postId"));
        // the view's rotation as [x,y,z,w]; the view starts unrotated
        String rotation = page.getQueryParameter("viewRotation");
        // Each component may be written with or without ".0", so both "[0,0,0,1]" and
        // "[0.0,0.0,0.0,1.0]" match.
        assertTrue(rotation, rotation.matches("\\[0(\\.0)?,0(\\.0)?,0(\\.0)?,1(\\.0)?\\]"));
    }
}
