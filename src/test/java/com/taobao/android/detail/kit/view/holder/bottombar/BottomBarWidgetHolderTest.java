/*
 * Builds the bottom bar holder once per test through its factory from an empty model, sets its
 * view as the activity's content and reads two hint heights from resources. Each test then rebinds
 * that one holder with changed banner, countdown or widget data. The assertions check that a
 * rebind both applies new data and undoes what the previous bind showed. The hint height is a
 * static on the holder class, compared after every bind with base or base plus dynamic.
 */
package com.taobao.android.detail.kit.view.holder.bottombar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.kit.view.widget.RoundRelativeLayout;
import com.taobao.android.detail.sdk.event.basic.LinkEvents;
import com.taobao.android.detail.sdk.model.node.TradeNode;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.support.BottomBarViewFactoryImpl;
import app.support.BottomBarWidgetModel;
import app.support.HolderFactoryManager2;
import app.support.WidgetViewFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The detail bottom bar as its factory builds it: the hint banner over the bar, its button, and the
 * countdown that keeps the banner until it ends; the shared hint height follows what shows; the row
 * of widgets that the holder factories build (here a test factory registered for its own type).
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarWidgetHolderTest {

    private Activity activity;
    /**
     * A single holder serves every bind in a test. The cast is unchecked because the factory
     * returns a wider holder type.
     */
    private DetailViewHolder<BottomBarWidgetModel> holder;
    /**
     * Pixel heights taken from dimension resources: base alone when no banner shows, base plus
     * dynamic when one does.
     */
    private int base;
    private int dynamic;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarWidgetModel first = new BottomBarWidgetModel();
        // The holder's view is made from the first, empty model, and later binds reuse that view.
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
        // Collects the URLs opened through link events in this activity, so the button tap can be
        // checked without leaving it.
        final List<String> opened = LinkEvents.record(activity);
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        model.banner = new TradeNode.HintBanner();
        model.banner.text = "满300减30";
        model.banner.subText = "，还差12元";
        model.banner.bgColor = "#FFEECC";
        model.banner.buttonText = "去凑单";
        model.banner.eventId = "open_url";
        model.banner.url = "https://m.tphome.com/coudan?id=7";
        // With banner text present the banner shows. Its title is text followed directly by
        // subText, joined into one line with no separator added.
        holder.bindData(model);

        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals("满300减30，还差12元", ((TextView) activity.findViewById(R.id.tb_bottom_banner_title)).getText().toString());
        // The six-digit colour string is read as opaque, so #FFEECC gives the drawable the colour
        // 0xFFFFEECC.
        assertEquals(0xFFFFEECC, ((ColorDrawable) banner().getBackground()).getColor());
        // While the banner shows, the shared height is base plus dynamic.
        assertEquals(base + dynamic, BottomBarWidgetHolder.hintHeight);
        TextView button = (TextView) activity.findViewById(R.id.tb_bottom_banner_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("去凑单", button.getText().toString());
        // The button's click opens the banner's URL through a link event, and exactly one URL is
        // recorded.
        button.performClick();
        assertEquals(1, opened.size());
        assertEquals("https://m.tphome.com/coudan?id=7", opened.get(0));

        // a bar without a banner text hides it and gives the height back
        model.banner.text = null;
        // Null text with an empty subText counts as no banner text.
        model.banner.subText = "";
        holder.bindData(model);
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(base, BottomBarWidgetHolder.hintHeight);
    }

    @Test
    public void aBannerWithoutButtonAfterOneWithAButtonHidesTheButton() {
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        model.banner = new TradeNode.HintBanner();
        model.banner.text = "满300减30";
        model.banner.buttonText = "去凑单";
        model.banner.eventId = "open_url";
        model.banner.url = "https://m.tphome.com/coudan?id=7";
        // The first bind shows the button. The second keeps the banner but drops buttonText, so
        // the rebind must hide a button that was left visible.
        holder.bindData(model);

        model.banner.text = "今日下单明日发货";
        model.banner.buttonText = null;
        holder.bindData(model);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tb_bottom_banner_button).getVisibility());
    }

    @Test
    public void theCountdownKeepsTheBannerUntilItEnds() {
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        // There is no banner model here. The countdown alone keeps the banner shown while its end,
        // one hour ahead, is still in the future.
        model.showCountdown = true;
        model.countdownEnd = System.currentTimeMillis() + 60 * 60 * 1000L;
        holder.bindData(model);
        assertEquals(View.VISIBLE, banner().getVisibility());
        assertEquals(base + dynamic, BottomBarWidgetHolder.hintHeight);

        // An end one second in the past hides the banner, returns the height to base and leaves
        // the button not visible.
        model.countdownEnd = System.currentTimeMillis() - 1000L;
        holder.bindData(model);
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(base, BottomBarWidgetHolder.hintHeight);
        assertTrue(activity.findViewById(R.id.tb_bottom_banner_button).getVisibility() != View.VISIBLE);
    }

    /** A widget of the test's own type, 99001, with the weight its component gives. */
    private static class Widget extends WidgetViewModel {
        /**
         * Puts the weight into the component's mapping under weight; the test checks it later as
         * the layout weight the row gives the widget.
         */
        Widget(double weight) {
            super(new ComponentModel(), null);
            component.mapping = new JSONObject();
            component.mapping.put("weight", weight);
        }

        @Override
        public int getViewModelType() {
            return 99001;
        }
    }

    /** Releases are counted, so a rebind that drops the row's holders shows. */
    private final List<View> released = new ArrayList<>();

    @Test
    public void theRowWeighsItsWidgetsAndRoundsTheLastOnes() {
        // The registered factory builds holders only for type 99001 and returns null for any other
        // type.
        HolderFactoryManager2.getInstance().register(new WidgetViewFactory() {
            @Override
            public DetailViewHolder<? extends WidgetViewModel> create(Activity a, WidgetViewModel model) {
                if (model.getViewModelType() != 99001) {
                    return null;
                }
                return new BaseHolder<WidgetViewModel>(a) {
                    @Override
                    protected View inflateView(android.content.Context context) {
                        // Each widget is a bare TextView whose text is w plus its weight as a
                        // double, so weight 1 shows w1.0.
                        return new TextView(context);
                    }

                    @Override
                    protected void bindModel(WidgetViewModel model) {
                        ((TextView) itemView).setText("w" + model.getWeight());
                    }

                    @Override
                    public void release() {
                        // release records the view instead of tearing anything down, so the test
                        // can count how many holders a rebind releases.
                        released.add(itemView);
                    }
                };
            }
        }, 5);
        BottomBarWidgetModel model = new BottomBarWidgetModel();
        model.widgets.add(new Widget(0));
        model.widgets.add(new Widget(1));
        model.widgets.add(new Widget(2));
        // With three widgets and roundCount 2, the last two (indices 1 and 2) are wrapped in
        // rounded layouts and the first is placed bare.
        model.roundCount = 2;
        holder.bindData(model);

        ViewGroup row = (ViewGroup) activity.findViewById(R.id.tb_bottom_bar_widget_container);
        assertEquals(3, row.getChildCount());
        View first = row.getChildAt(0);
        assertTrue(first instanceof TextView);
        // The bare first widget, weight 0, keeps a wrap_content width.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, first.getLayoutParams().width);
        for (int i = 1; i < 3; i++) {
            View wrapped = row.getChildAt(i);
            assertTrue(wrapped instanceof RoundRelativeLayout);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) wrapped.getLayoutParams();
            // Wrapped widgets share the row by weight: width 0 and a layout weight equal to the
            // widget's weight, 1 and 2 here.
            assertEquals(0, lp.width);
            assertEquals((float) i, lp.weight, 0f);
            // The TextView is the rounded layout's first child and shows w1.0 or w2.0.
            assertEquals("w" + (double) i, ((TextView) ((ViewGroup) wrapped).getChildAt(0)).getText().toString());
        }

        // a rebind releases the old holders and builds the row again
        holder.bindData(model);
        // All three holders from the first bind are released, the bare one included, and the row
        // is rebuilt with three children, not six.
        assertEquals(3, released.size());
        assertEquals(3, row.getChildCount());
    }
}
