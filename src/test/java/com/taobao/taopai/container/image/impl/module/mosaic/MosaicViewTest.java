/*
 * Checks that the mosaic view accepts a whole down, move and up stroke, and reports each event as
 * handled, before any image has been delivered. The view is first measured and laid out at 400 by
 * 400 so it has a size.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MosaicViewTest {

    @Test
    public void aStrokeBeforeTheImageHasLoadedIsTakenWithoutACrash() {
        MosaicView view = new MosaicView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        // The mosaic tool is on, but setImagePath has not delivered the picture yet.
        view.setIntercept(false);

        // All three events share one down time; move and up come 16 and 32 ms later at nearby
        // points inside the view.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 16, MotionEvent.ACTION_MOVE, 120, 110, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 32, MotionEvent.ACTION_UP, 120, 110, 0);

        // Each call must return true, meaning the view consumed the event.
        assertTrue(view.onTouchEvent(down));
        assertTrue(view.onTouchEvent(move));
        assertTrue(view.onTouchEvent(up));
    }
}
