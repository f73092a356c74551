package com.taobao.android.detail.kit.view.widget.main;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.detail.domain.base.TipDO;
import com.taobao.tphome.host.Views;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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
        final List<String> opened = new ArrayList<>();
        EventCenter.from(activity).register(20001, new Event2() {
            @Override
            public EventOutcome handleEvent(Event event) {
                opened.add(((LinkEvent) event).url);
                return EventResult.SUCCESS;
            }

            @Override
            public ThreadMode getThreadMode() {
                return ThreadMode.MainThread;
            }
        });
        DetailTipsView tips = new DetailTipsView(activity);
        activity.setContentView(tips);
        TipDO tip = new TipDO();
        tip.txt = "本商品支持7天无理由退货\n点击查看详情";
        tip.url = "https://m.tphome.com/rights?itemId=3001";
        tips.setDataObject(tip, activity);
        shadowOf(Looper.getMainLooper()).idle();

        View text = Views.withText(tips, "本商品支持7天无理由退货\n点击查看详情");
        assertTrue(text != null && text.isShown());
        tips.getChildAt(0).performClick();
        assertEquals("[https://m.tphome.com/rights?itemId=3001]", opened.toString());
    }
}
