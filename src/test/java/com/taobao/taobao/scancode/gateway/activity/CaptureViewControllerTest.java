/*
 * Gives a FragmentActivity a single FrameLayout with id resultdisplay and builds a
 * CaptureViewController on a fragment that has no view. A text result is shown and read back from
 * the container. Back is then expected to hide it and report true, and a second back reports
 * false.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taobao.taobao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CaptureViewControllerTest {

    /**
     * The scan gateway (no host page yet): a text result shows in the result container; back closes it first,
     * and only a second back leaves the page.
     */
    @Test
    public void backClosesTheShownResultBeforeLeaving() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout resultDisplay = new FrameLayout(activity);
        resultDisplay.setId(R.id.resultdisplay);
        // The result is read as the first child of this container, so it must carry
        // R.id.resultdisplay.
        activity.setContentView(resultDisplay);
        Fragment host = new Fragment();
        // The fragment is added by tag only, with no container. commitNow attaches it at once, so
        // the controller is built on an attached fragment.
        activity.getSupportFragmentManager().beginTransaction().add(host, "scan").commitNow();
        CaptureViewController controller = new CaptureViewController(host);
        controller.init();

        controller.getResultViewController().showTextResult("hello scan");
        TextView shown = (TextView) resultDisplay.getChildAt(0);
        assertEquals("hello scan", shown.getText().toString());
        // Expected to return false while only a text result is showing.
        assertFalse(controller.closeAntiOriginDecodeResult());

        assertTrue(controller.getResultViewController().onBackPressed());
        assertEquals(View.GONE, shown.getVisibility());
        // With the result already hidden, back is no longer handled, leaving the caller free to
        // leave the page.
        assertFalse(controller.getResultViewController().onBackPressed());
    }
}
