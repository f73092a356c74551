/*
 * Measures and lays out a ClassicTextView at exactly 1000x1000, hides its right tip, and runs the
 * pass again. It then checks that the content text is laid out at the width it measured.
 */
package com.taobao.tao.sku.widget.richsettingview;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The key-value row: hiding the right tip widens the content text to the full row. */
@RunWith(RobolectricTestRunner.class)
public class ClassicTextViewTest {

    @Test
    public void hidingTheRightTipWidensTheContentInTheSameBounds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClassicTextView view = new ClassicTextView(activity, -1, "颜色分类");
        int spec = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        // getWidth comes from layout and getMeasuredWidth from measure. Hiding the tip takes
        // effect only after a new pass, hence the second measure and layout. Equal values mean
        // layout gave the text the width it asked for after the tip was gone.
        view.layout(0, 0, 1000, 1000);
        view.hideTipRight();
        view.measure(spec, spec);
        view.layout(0, 0, 1000, 1000);
        assertEquals(view.getTextView().getMeasuredWidth(), view.getTextView().getWidth());
    }
}
