/*
 * Checks under Robolectric that, once AppLifecycleTracker.install has run, PlayerUtils follows one
 * activity's lifecycle. The top activity is set from create until destroy. The root activity is
 * set only between resume and pause.
 */
package app.support;

import android.app.Activity;

import com.taobao.homeai.mediaplay.utils.PlayerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class AppLifecycleTrackerTest {

    @Test
    public void playerSeesTheCreatedAndTheShownPage() {
        AppLifecycleTracker.install(RuntimeEnvironment.getApplication());
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).create();
        assertSame(page.get(), PlayerUtils.getTopActivity());
        // The page is created but not yet resumed, so it is not the root yet.
        assertNull(PlayerUtils.getRootActivity());

        page.start().resume();
        assertSame(page.get(), PlayerUtils.getRootActivity());

        page.pause();
        assertNull(PlayerUtils.getRootActivity());
        assertSame(page.get(), PlayerUtils.getTopActivity());

        page.stop().destroy();
        assertNull(PlayerUtils.getTopActivity());
    }
}
