/*
 * Robolectric tests of GLPanoramaView and FullScreenGLPanoramaView. The first test follows one
 * view from a refused load, with mHolderView visible, to onLoadSuccess, which hides the holder,
 * posts one event with id 20021 carrying the trackPage map and shows child 3. A second view in the
 * same activity then keeps child 3 gone. The second test seeds the full-screen counter from
 * MainViewModel2.totalRotateCount and counts swings from onDrawFrameChanged into both the text and
 * the model's pendingRotateCount. It then checks the 万 formatting and the hiding of the counter.
 */
package com.taobao.android.detail.kit.view.widget.panorama;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel2;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The GL panorama views of the main picture: the cover while the panorama can't play, the HD page track
 * and the one-time guide once the full-size panorama shows, and the full-screen swing count kept in the
 * page's model.
 */
@RunWith(RobolectricTestRunner.class)
public class GLPanoramaViewTest {

    @Test
    public void theCoverShowsUntilTheFullSizePanoramaLoadsThenItsPageIsTrackedAndTheGuideShowsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> tracked = new ArrayList<>();
        // Keeps the param of every event with id 20021 on this activity's bus, asking for delivery
        // on the main thread the test runs on.
        EventCenter.from(activity).register(20021, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                tracked.add(event.getParam());
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        GLPanoramaView view = new GLPanoramaView(activity);
        view.setBasePanoramaUrl("https://images.example/pano/6001_base.mp4")
                .setTargetPanoramaUrl("https://images.example/pano/6001_hd.mp4");
        // no native library here: the load is refused and the cover shows
        assertFalse(view.loadPanorama());
        Views.settle();
        assertEquals(View.VISIBLE, view.mHolderView.getVisibility());

        view.onLoadSuccess();
        Views.settle();
        assertEquals(View.GONE, view.mHolderView.getVisibility());
        // Exactly one tracking event arrives, whose param is the map with trackPage set; a second
        // post would show two entries.
        assertEquals("[{trackPage=Page_Detail_DivaHD_FromHeadPic}]", tracked.toString());
        assertEquals(View.VISIBLE, view.getChildAt(3).getVisibility());

        GLPanoramaView next = new GLPanoramaView(activity);
        next.onLoadSuccess();
        // A fresh view in the same activity leaves child 3 gone after its own success, so showing
        // that child is not decided per view.
        assertEquals(View.GONE, next.getChildAt(3).getVisibility());
    }

    @Test
    public void theFullScreenCountStartsFromThePagesModelAndKeepsItsSwingsThere() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FullScreenGLPanoramaView view = new FullScreenGLPanoramaView(activity);
        MainViewModel2 model = new MainViewModel2();
        model.fileId = "pano_6002";
        // 9999 is chosen so that one swing crosses to 10000, which is still shown in full.
        model.totalRotateCount = 9999;
        view.setInitialCountModel(model);
        TextView counter = view.mRotateCountTextView;
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals("9999", counter.getText().toString());

        // a turn of more than ten frames is one swing
        view.onDrawFrameChanged(20);
        // Only the move to frame 20 can be the swing, since 21 is one frame past it; the total
        // goes from 9999 to 10000, and pendingRotateCount goes to 1.
        view.onDrawFrameChanged(21);
        assertEquals("10000", counter.getText().toString());
        assertEquals(1, model.pendingRotateCount);

        view.setCurrentRotateNum(1230000);
        // 1230000 is shown in units of 万 (ten thousand): 1230000 / 10000 = 123.
        assertEquals("123万", counter.getText().toString());
        view.setCurrentRotateNum(-1);
        // A negative count hides the counter instead of showing a number.
        assertEquals(View.GONE, counter.getVisibility());
    }
}
