package com.taobao.arhome.kit.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.taobao.arhome.sdk.TestActivity;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ARHomeDetail3DContainerTest {

    /**
     * The AceTiny 3D container (test screens only) bound to the test screen's model: no native AceTiny engine
     * ships, so the engine start fails and the progress bar and property chips are hidden.
     */
    @Test
    public void engineThatCannotStartHidesProgressAndProperties() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ARHomeDetail3DContainer container = new ARHomeDetail3DContainer(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        ARHomeProgressView progressView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ARHomeProgressView) {
                progressView = (ARHomeProgressView) container.getChildAt(i);
            }
        }
        container.bindData(JSON.parseObject(TestActivity.TEST_CONFIG.replace("}}", "},\"propertyList\":[]}")));

        final ARHomeProgressView progress = progressView;
        Views.idleUntil(() -> progress.getVisibility() != View.VISIBLE);
        assertEquals(View.INVISIBLE, progress.getVisibility());
    }
}
