package com.taobao.android.detail.kit.view.holder.bottombar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.event.basic.LinkEvents;
import com.taobao.android.detail.sdk.model.node.TradeNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.support.BottomBarViewFactoryImpl;
import app.support.BottomBarWidgetModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The detail bottom bar as its factory builds it: the hint banner over the bar, its button, and the
 * countdown that keeps the banner until it ends; the shared hint height follows what shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarWidgetHolderTest {

    private Activity activity;
    private DetailViewHolder<BottomBarWidgetModel> holder;
    private int base;
    private int dynamic;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarWidgetModel first = new BottomBarWidgetModel();
        holder = (DetailViewHolder<BottomBarWidgetModel>) new BottomBarViewFactoryImpl().create(activity, first);
        activity.setContentView(holder.createView(first));
        base = activity.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_basehintheight);
        dynamic = activity.getResources().getDimensionPixelSize(R.dimen.trade_bottombar_widget_dynamichintheight);
    }

    private View banner() {
        return activity.findViewById(R.id.tb_bottom_banner_layout);
    }

    @Test
    public void theBannerShowsItsTextsAndItsButtonOpensTheUrl() {
        final List<String> opened = LinkEvents.record(activity);
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        model.banner = new TradeNode.HintBanner();
        model.banner.text = "满300减30";
        model.banner.subText = "，还差12元";
        model.banner.bgColor = "#FFEECC";
        model.banner.buttonText = "去凑单";
        model.banner.eventId = "open_url";
        model.banner.url = "https://m.tphome.com/coudan?id=7";
        holder.bindData(model);

        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals("满300减30，还差12元", ((TextView) activity.findViewById(R.id.tb_bottom_banner_title)).getText().toString());
        assertEquals(0xFFFFEECC, ((ColorDrawable) banner().getBackground()).getColor());
        assertEquals(base + dynamic, BottomBarWidgetHolder.hintHeight);
        TextView button = (TextView) activity.findViewById(R.id.tb_bottom_banner_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("去凑单", button.getText().toString());
        button.performClick();
        assertEquals(1, opened.size());
        assertEquals("https://m.tphome.com/coudan?id=7", opened.get(0));

        // a bar without a banner text hides it and gives the height back
        model.banner.text = null;
        model.banner.subText = "";
        holder.bindData(model);
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(base, BottomBarWidgetHolder.hintHeight);
    }

    @Test
    public void theCountdownKeepsTheBannerUntilItEnds() {
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        model.showCountdown = true;
        model.countdownEnd = System.currentTimeMillis() + 60 * 60 * 1000L;
        holder.bindData(model);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(base + dynamic, BottomBarWidgetHolder.hintHeight);

        model.countdownEnd = System.currentTimeMillis() - 1000L;
        holder.bindData(model);
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(base, BottomBarWidgetHolder.hintHeight);
        assertTrue(activity.findViewById(R.id.tb_bottom_banner_button).getVisibility() != View.VISIBLE);
    }
}
