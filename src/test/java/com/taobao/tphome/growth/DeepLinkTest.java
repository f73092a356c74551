/*
 * Checks the path of a link from another app. The manifest resolves the index route to
 * GoHomeActivity, which starts Welcome. The MainActivity opened afterwards shows the return bar
 * built from the link's source parameters. A click on that bar starts backUrl and removes the bar.
 */
package com.taobao.tphome.growth;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.taobao.tao.welcome.Welcome;
import com.taobao.tphome.R;
import com.taobao.tphome.growth.link.GoHomeActivity;
import com.taobao.tphome.homepage.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A link from another app lands through GoHomeActivity; the main page then shows the back-to-source bar. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends GrowthTestBase {

    @Test
    public void linkFromAnotherAppLandsOnTheWelcomeAndTheMainPageShowsTheBackBar() {
        // srcAppIcon and backUrl are URLs themselves, so they are encoded to keep their own query
        // characters inside a single parameter.
        String link = "tphome://m.tphome.com/index?srcAppKey=YOUR_TAOBAO_APP_KEY&srcBundleId=com.source.app"
                + "&srcAppIcon=" + Uri.encode("https://img.example/icons/source.png") + "&backUrl=" + Uri.encode("source://back/item?id=7");
        // setPackage limits resolution to this app's own manifest entries.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(GoHomeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        GoHomeActivity landing = Robolectric.buildActivity(GoHomeActivity.class, view).setup().get();
        Intent welcome = shadowOf(landing).getNextStartedActivity();
        assertEquals(Welcome.class.getName(), welcome.getComponent().getClassName());

        MainActivity main = openMain();
        View back = main.findViewById(R.id.returnAreaLayout);
        assertNotNull(back);
        back.performClick();
        // Gives the click half a second of looper time. Every activity the application recorded as
        // started is then drained, since the back URL need not be the first one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> opened = new ArrayList<>();
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            opened.add(i.getDataString());
        }
        assertTrue(opened.toString(), opened.contains("source://back/item?id=7"));
        // After its use the bar is no longer in the main screen's view tree.
        assertEquals(null, main.findViewById(R.id.returnAreaLayout));
    }
}
