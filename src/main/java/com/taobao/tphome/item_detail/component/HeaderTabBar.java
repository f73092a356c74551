/*
 * Horizontal tab bar for the item-detail header, built from a MagicIndicator with a
 * CommonNavigator whose adapter reads its titles from tabItemList. bindData replaces the titles
 * and resets the selection to the first tab. bindViewPager connects a ViewPager, so swipes move
 * the indicator and a click on a title moves the pager. A click reaches the indicator only through
 * the pager's own page-change callback, so until bindViewPager is called a click changes nothing.
 * Methods go to ipc$dispatch when the static $ipChange hook is set.
 */
package com.taobao.tphome.item_detail.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.support.NavigatorAdapter2;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class HeaderTabBar extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    /**
     * Created in initTabBar during construction and refreshed by bindData.
     */
    private NavigatorAdapter2 adapter;
    /**
     * Shared with the adapter, which reads it for the count and the titles. It is cleared and
     * refilled in place and never reassigned, so the adapter always sees the same list.
     */
    private List<String> tabItemList;
    private MagicIndicator tabLayout;
    /**
     * Stored by setCategorySelectListener and checked on each title click.
     */
    private CategorySelectListener tabSelectListener;
    /**
     * Null until bindViewPager is called; title clicks check it before use.
     */
    private ViewPager viewPager;

    public interface CategorySelectListener {
    }

    public HeaderTabBar(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public HeaderTabBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderTabBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The list must exist before init, because init builds the adapter that reads it.
     */
    public HeaderTabBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.tabItemList = new ArrayList();
        init(context);
    }

    /**
     * Builds only the empty tab bar; the titles arrive later through bindData.
     */
    private void init(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            initTabBar(context);
            return;
        }
        ipChange.ipc$dispatch("init.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void bindData(List<String> data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Clears and refills in place so the adapter keeps the same list object. A null data
            // list makes addAll throw NullPointerException.
            this.tabItemList.clear();
            this.tabItemList.addAll(data);
            // Rebuilds the titles, then marks tab 0 selected so the indicator starts on the first
            // title whatever page showed before. The pager itself is not moved.
            this.adapter.notifyDataSetChanged();
            this.tabLayout.onPageSelected(0);
            setBackgroundColor(Color.parseColor("#F8F8F8"));
            return;
        }
        ipChange.ipc$dispatch("bindData.(Ljava/util/List;)V", new Object[]{this, data});
    }

    public void hide() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 4 is View.INVISIBLE, so the bar keeps its space in the layout, unlike GONE.
            setVisibility(4);
        } else {
            ipChange.ipc$dispatch("hide.()V", new Object[]{this});
        }
    }

    public void show() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 0 is View.VISIBLE.
            setVisibility(0);
        } else {
            ipChange.ipc$dispatch("show.()V", new Object[]{this});
        }
    }

    /**
     * Replaces any earlier listener. Null is allowed and is skipped on click.
     */
    public void setCategorySelectListener(CategorySelectListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tabSelectListener = listener;
        } else {
            ipChange.ipc$dispatch("setCategorySelectListener.(Lcom/taobao/tphome/item_detail/component/HeaderTabBar$a;)V", new Object[]{this, listener});
        }
    }

    private void initTabBar(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tabLayout = new MagicIndicator(context);
            // Width -2 is WRAP_CONTENT, so the tabs take only the room they need at 50dp tall.
            // Gravity 1 is CENTER_HORIZONTAL, which centers them in the frame.
            LayoutParams lp = new LayoutParams(-2, DisplayUtils2.dpToPx(50.0f));
            lp.gravity = 1;
            addView(this.tabLayout, lp);
            // The navigator lays out one title per adapter entry and hosts the indicator the
            // adapter returns.
            CommonNavigator navigator = new CommonNavigator(context);
            this.adapter = new NavigatorAdapter2() { // from class: com.taobao.tphome.item_detail.component.HeaderTabBar.1
                public static transient volatile IpChange $ipChange;

                @Override // app.support.NavigatorAdapter2
                public int getCount() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Reads the live list, so notifyDataSetChanged after bindData shows the
                        // new count.
                        return HeaderTabBar.this.tabItemList.size();
                    }
                    return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
                }

                @Override // app.support.NavigatorAdapter2
                public PagerTitleView getTitleView(Context context, final int index) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (PagerTitleView) ipChange.ipc$dispatch("a.(Landroid/content/Context;I)Ltb/gbl;", new Object[]{this, context, new Integer(index)});
                    }
                    // Each title gets a fresh DetailTabBarTextView, which handles its own sizing
                    // on selection. The index is captured so the click knows its tab.
                    DetailTabBarTextView titleView = new DetailTabBarTextView(context);
                    titleView.setText((CharSequence) HeaderTabBar.this.tabItemList.get(index));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override // android.view.View.OnClickListener
                        public void onClick(View view) {
                            IpChange ipChange = $ipChange;
                            if (ipChange != null && (ipChange instanceof IpChange)) {
                                ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                return;
                            }
                            // setCurrentItem makes the pager fire onPageSelected through the
                            // listener added in bindViewPager, which updates the indicator and
                            // logs the click. ViewPager skips that callback when the index is
                            // already current.
                            if (HeaderTabBar.this.viewPager != null) {
                                HeaderTabBar.this.viewPager.setCurrentItem(index);
                            }
                            if (HeaderTabBar.this.tabSelectListener != null) {
                                // The listener interface declares no callback.
                            }
                        }
                    });
                    return titleView;
                }

                @Override // app.support.NavigatorAdapter2
                public PagerIndicator getIndicator(Context context) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        return (PagerIndicator) ipChange.ipc$dispatch("a.(Landroid/content/Context;)Ltb/gbk;", new Object[]{this, context});
                    }
                    // Underline drawn under the selected title, in a single color, shifted by a
                    // 12dp Y offset.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(2);
                    indicator.setYOffset(DisplayUtils2.dpToPx(12.0f));
                    indicator.setColors(Color.parseColor("#111111"));
                    return indicator;
                }

                public static Object ipc$super(NavigatorAdapter2 navigatorAdapter, String str, Object... objArr) throws InstantReloadException {
                    // No superclass methods are reachable by hash here; any name throws.
                    switch (str.hashCode()) {
                        default:
                            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/HeaderTabBar$1"));
                    }
                }
            };
            navigator.setAdapter(this.adapter);
            this.tabLayout.setNavigator(navigator);
            LinearLayout titleContainer = navigator.getTitleContainer();
            // 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so the divider drawable spaces the titles
            // only between neighbours, not at the ends.
            titleContainer.setShowDividers(2);
            titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.homeai_layout_divider_horizontal));
            return;
        }
        ipChange.ipc$dispatch("initTabBar.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    public void bindViewPager(ViewPager viewPager2) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each call adds a new listener, so binding the same pager twice forwards and tracks
            // every event twice.
            this.viewPager = viewPager2;
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() { // from class: com.taobao.tphome.item_detail.component.HeaderTabBar.2
                public static transient volatile IpChange $ipChange;

                @Override // android.support.v4.view.ViewPager.OnPageChangeListener
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Forwarded so the underline follows the finger during a swipe.
                        HeaderTabBar.this.tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    } else {
                        ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                    }
                }

                @Override // android.support.v4.view.ViewPager.OnPageChangeListener
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        HeaderTabBar.this.tabLayout.onPageSelected(position);
                        // Logs a clickTab event with the page index on every selection, whether it
                        // came from a swipe or a title click.
                        EventTrackUtils.trackClickEvent("Page_WYHome_Detail", "clickTab", Collections.singletonMap("index", String.valueOf(position)));
                        return;
                    }
                    ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                }

                @Override // android.support.v4.view.ViewPager.OnPageChangeListener
                public void onPageScrollStateChanged(int state) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Passes the pager's idle, dragging and settling states on to the
                        // indicator.
                        HeaderTabBar.this.tabLayout.onPageScrollStateChanged(state);
                    } else {
                        ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("bindViewPager.(Landroid/support/v4/view/ViewPager;)V", new Object[]{this, viewPager2});
    }

    /**
     * No superclass methods are reachable here; any name throws InstantReloadException.
     */
    public static Object ipc$super(HeaderTabBar headerTabBar, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/component/HeaderTabBar"));
        }
    }
}
