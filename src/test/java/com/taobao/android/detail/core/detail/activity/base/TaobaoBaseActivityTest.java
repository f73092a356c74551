/*
 * Runs an empty subclass of TaobaoBaseActivity through setup, pause, stop and destroy, and checks
 * the page name and class name it reports.
 */
package com.taobao.android.detail.core.detail.activity.base;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The detail pages' tracking base: its page name, and a whole lifecycle with no track adapter registered (no tracking). */
@RunWith(RobolectricTestRunner.class)
public class TaobaoBaseActivityTest {

    /**
     * The subclass's simple name decides the expected page name: cut at "Activity" it gives
     * "SkuFold", which becomes "Page_SkuFold".
     */
    public static class SkuFoldActivityPage extends TaobaoBaseActivity {
    }

    @Test
    public void pageNameIsCutAtActivityAndALifecycleWithoutAdapterRuns() {
        ActivityController<SkuFoldActivityPage> controller = Robolectric.buildActivity(SkuFoldActivityPage.class).setup();
        SkuFoldActivityPage page = controller.get();
        assertEquals("Page_SkuFold", page.getPageName());
        assertEquals(SkuFoldActivityPage.class.getName(), page.getClassName());

        // With no track adapter registered, the rest of the lifecycle must run through to
        // destroyed without throwing.
        controller.pause().stop().destroy();
        assertTrue(page.isDestroyed());
    }
}
