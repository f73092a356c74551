/*
 * Checks under Robolectric that setting yaw and pitch on a new ARHome3DRenderView, before anything
 * has started its engine, adds no child views.
 */
package com.taobao.arhome.sdk.acetiny.component;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ARHome3DRenderViewTest {

    @Test
    public void turningTheModelBeforeTheEngineIsUpDoesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ARHome3DRenderView view = new ARHome3DRenderView(activity);
        view.setYaw(30);
        view.setPitch(10);
        // A child count of zero is what the test takes as doing nothing.
        assertEquals(0, view.getChildCount());
    }
}
