package com.taobao.android.detail.kit.view.widget.panorama;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.diva.player.feature.sensor.MotionDetector;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.orange.OrangeConfig;
import com.taobao.tphome.host.Views;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.support.EventIdResolver;
import app.support.RotateCountEvent;
import app.support.RotateCountRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The 360° picture view: its cover when the panorama may not play, and the swing counter, fetched from
 * the server for the page's panorama file, raised by the swings and reported back.
 */
@RunWith(RobolectricTestRunner.class)
public class PanoramaViewTest {

    private Activity activity;
    private PanoramaView view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PanoramaView(activity, null, 0);
        activity.setContentView(view);
    }

    @Test
    public void theCoverShowsWhenThePanoramaMayNotPlay() {
        // the config turns the item's panorama off; without the native library it can't play either
        final List<String> results = new ArrayList<>();
        view.setPanoramaCallback(new PanoramaView.PanoramaCallback() {
            @Override
            public void onLoadError() {
                results.add("error");
            }

            @Override
            public void onLoadSuccess() {
                results.add("success");
            }
        });
        OrangeConfig.getInstance().setConfigs("panorama_Android", Collections.singletonMap("3001", "{\"degradeAll\":true}"));
        view.setConfigKey("3001");
        assertFalse(view.setPanoramaUrl("https://images.example/pano/3001.mp4"));
        view.setConfigKey("3002");
        assertFalse(view.setPanoramaUrl("https://images.example/pano/3002.mp4"));
        Views.settle();
        assertEquals("[error, error]", results.toString());
        // the cover shows, the rotate logo does not
        assertEquals(View.VISIBLE, view.getChildAt(2).getVisibility());
        assertEquals(View.GONE, ((ViewGroup) view.getChildAt(3)).getChildAt(0).getVisibility());
        assertFalse(view.isPanoramaLoading());
    }

    @Test
    public void swingsAreCountedFromTheServersTotalAndReported() {
        final Bundle ids = new Bundle();
        ids.putString("fileId", "pano_3002");
        ids.putString("itemId", "3002");
        ids.putString("sellerId", "77");
        EventCenter.from(activity).register(EventIdResolver.getEventId(RotateCountRequest.class), new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                return new RotateCountEvent(ids);
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        view.setNeedCountRotate(true);
        view.onLoadSuccess();
        Views.settle();
        TextView counter = (TextView) Views.withText(view, "88");
        assertEquals(View.VISIBLE, counter.getVisibility());

        // the counter restarts at frame 15; a turn to frame 0 is one swing, staying there is none
        view.onMotionDetected(MotionDetector.MotionSample.obtain(0, 0, 0), MotionDetector.Axis.YAW);
        view.onMotionDetected(MotionDetector.MotionSample.obtain(0, 0, 0), MotionDetector.Axis.YAW);
        assertEquals("89", counter.getText().toString());

        // the page going away (event 20028) reports the swing; the next load shows the server's new total
        EventCenter.from(activity).post(new Event() {
            @Override
            public int getEventId() {
                return 20028;
            }

            @Override
            public Object getParam() {
                return null;
            }
        });
        Views.settle();
        assertEquals(-1, view.getCurrentRotateNum());
        view.onLoadSuccess();
        Views.settle();
        assertEquals("89", counter.getText().toString());
    }
}
