/*
 * Checks that HexagonBackgroundView still cross-fades to a new image after being rebound to a
 * shorter list while an earlier switch was running. images builds the given number of empty JSON
 * objects, since only their count is used here.
 */
package com.taobao.tphome.frontpage.component;

import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HexagonBackgroundViewTest {

    private static JSONArray images(int count) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < count; i++) {
            array.add(new JSONObject());
        }
        return array;
    }

    @Test
    public void aShorterListAfterALateImageStillSwitchesImages() {
        HexagonBackgroundView view = new HexagonBackgroundView(RuntimeEnvironment.getApplication());
        view.bindData(images(5));
        view.showImage(3);
        // One second of looper time lets the first switch, to index 3 of 5, play out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        view.bindData(images(2));
        view.showImage(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // After rebinding to two images and showing index 1, the view holds two children. The
        // front one is fully opaque and the other fully transparent.
        assertEquals(2, view.getChildCount());
        View front = view.getChildAt(1);
        assertEquals(1.0f, front.getAlpha(), 0.001f);
        assertEquals(0.0f, view.getChildAt(0).getAlpha(), 0.001f);
    }
}
