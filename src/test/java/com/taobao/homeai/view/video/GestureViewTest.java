/*
 * Opens the feed at video_1 and drives the GestureView seek strip over the playing card with one
 * down and one up event. The strip's tag holds the MediaPlayFullController. The card's ViewHolder
 * comes from the tag of the RecyclerView's first child. Together they let the test check that a
 * press shows the seek bar, hides the pop container and shows the cover. It also checks that
 * lifting hides the seek bar and cover and shows the pop container again.
 */
package com.taobao.homeai.view.video;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.homeai.dovecontainer.immersive.ImmersiveComponent;
import com.taobao.homeai.mediaplay.playercontrol.MediaPlayFullController;
import com.taobao.homeai.videougc.VideoUGCFeedsActivity;
import com.taobao.homeai.videougc.VideoUGCFeedsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.taobao.tphome.host.Views.first;
import static com.taobao.tphome.host.Views.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The seek strip (GestureView) that ImmersiveComponent lays over the bottom of the playing video in the full-screen feed. */
@RunWith(RobolectricTestRunner.class)
public class GestureViewTest {

    @Test
    public void aTouchOnTheStripShowsTheSeekBarOverTheCoverAndLiftingTheFingerBringsTheCardBack() {
        VideoUGCFeedsActivity activity = VideoUGCFeedsActivityTest.open(new Intent(Intent.ACTION_VIEW, Uri.parse("tphome://m.tphome.com/videoUGCFeeds?contentId=video_1"))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        // The first attached child is the card in view. Its tag must be an
        // ImmersiveComponent.ViewHolder, or the cast fails.
        ImmersiveComponent.ViewHolder holder = (ImmersiveComponent.ViewHolder) VideoUGCFeedsActivityTest.feed(activity).mRecyclerView.getChildAt(0).getTag();
        GestureView strip = first(activity.getWindow().getDecorView(), GestureView.class);
        MediaPlayFullController seekBar = (MediaPlayFullController) strip.getTag();
        assertFalse(seekBar.isShowing());
        assertEquals(View.VISIBLE, holder.popContainer.getVisibility());

        long t = SystemClock.uptimeMillis();
        // Touches the strip at (100, 10). settle(activity) lets the changes posted for the touch
        // run before the views are checked.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        settle(activity);
        assertTrue(seekBar.isShowing());
        assertEquals(View.GONE, holder.popContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.coverView.getVisibility());

        // The up event keeps the same downTime as the press, 300 ms later at the same point, so it
        // ends that gesture.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 10, 0));
        settle(activity);
        assertFalse(seekBar.isShowing());
        assertEquals(View.VISIBLE, holder.popContainer.getVisibility());
        assertEquals(View.GONE, holder.coverView.getVisibility());
    }
}
