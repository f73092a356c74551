/*
 * A Robolectric test that a DetailTipsView shows its TipDO text and that clicking its first child
 * posts the tip url as a LinkEvent on the activity's event bus. The view is set as content so that
 * isShown can return true.
 */
package com.taobao.android.detail.kit.view.widget.main;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.taobao.android.detail.sdk.event.basic.LinkEvents;
import com.taobao.detail.domain.base.TipDO;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail tip bar: it shows the tip's text and a tap opens the tip's link through the page's bus. */
@RunWith(RobolectricTestRunner.class)
public class DetailTipsViewTest {

    @Test
    public void tipShowsItsTextAndATapPostsItsLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered before any tap, so the click's LinkEvent lands in this list.
        final List<String> opened = LinkEvents.record(activity);
        DetailTipsView tips = new DetailTipsView(activity);
        activity.setContentView(tips);
        TipDO tip = new TipDO();
        tip.txt = "本商品支持7天无理由退货\n点击查看详情";
        tip.url = "https://m.tphome.com/rights?itemId=3001";
        tips.setDataObject(tip, activity);
        // Runs pending main-looper work so anything deferred by setDataObject is done before the
        // view is searched.
        shadowOf(Looper.getMainLooper()).idle();

        View text = Views.withText(tips, "本商品支持7天无理由退货\n点击查看详情");
        assertTrue(text != null && text.isShown());
        // The click goes to the first child, not to the text view, and afterwards the list holds
        // exactly the tip url.
        tips.getChildAt(0).performClick();
        assertEquals("[https://m.tphome.com/rights?itemId=3001]", opened.toString());
    }
}
