/*
 * Launches RouteActivity from a deep link whose query has a url and a configFirst value but lacks
 * a config value the route needs. It checks that the activity has finished itself by the end of
 * setup.
 */
package com.taobao.android.tstudio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RouteActivityTest {

    @Test
    public void aLinkMissingAConfigValueClosesTheRoutingScreen() {
        // The inner url is percent-encoded, so it stays a single query parameter.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://tstudio/route?url=https%3A%2F%2Fm.tphome.com%2F&configFirst=a"));
        Activity screen = Robolectric.buildActivity(RouteActivity.class, link).setup().get();
        assertTrue(screen.isFinishing());
    }
}
