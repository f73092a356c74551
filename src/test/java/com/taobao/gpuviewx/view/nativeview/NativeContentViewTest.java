/*
 * Attaches an empty NativeContentView to a 108 by 192 RootView and detaches it by setting null;
 * the test passes if neither call throws.
 */
package com.taobao.gpuviewx.view.nativeview;

import com.taobao.gpuviewx.view.RootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeContentViewTest {

    @Test
    public void aViewWithNoContentCanBeAttachedAndDetached() {
        RootView root = new RootView(108, 192);
        root.setContentView(new NativeContentView(RuntimeEnvironment.getApplication()));
        root.setContentView(null);
    }
}
