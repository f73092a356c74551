/*
 * Builds a horizontal category tab strip on MagicIndicator: a CommonNavigator whose adapter reads
 * tabItemList and creates a MallPageTabItemView per entry, plus a thin divider along the bottom
 * that starts hidden. Callers set text size and colors and then call bindData, which copies the
 * items and asks the navigator to rebuild its titles. Style values are read only when titles are
 * built, so later changes show only after the next bindData. bindViewPager links the strip to a
 * ViewPager both ways: tab clicks move the pager, and pager scroll and selection events are
 * forwarded to the indicator, with each selection also sent as a tracking event. Each guarded
 * method hands its arguments to the static $ipChange hook when one is set.
 */
package com.taobao.tphome.mallcategory.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import app.support.NavigatorAdapter2;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class MallPageTabLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;
    CategorySelectListener categorySelectListener;
    private CommonNavigator commonNavigator;
    private View mDivider;
    private MagicIndicator tabLayout;
    /**
     * Null until bindViewPager; the click handler checks it, so tabs can be tapped before a pager
     * is bound.
     */
    ViewPager viewPager;
    /**
     * Owned copy of the tab items, shared by the adapter, the click handlers and the page-selected
     * tracking.
     */
    ArrayList<TabItem> tabItemList = new ArrayList<>();
    /**
     * Only decides whether bindData turns on dividers between titles; getIndicator returns null
     * either way.
     */
    private boolean showIndicator = true;
    int mTabTextSize = 14;
    /**
     * These color strings go through Color.parseColor when titles are built, so they must be in a
     * form it accepts, such as #RRGGBB, or title creation throws IllegalArgumentException.
     */
    String mTabTextNormalColor = "#999999";
    String mTabTextSelectColor = "#111111";

    public interface CategorySelectListener {
    }

    public static Object ipc$super(MallPageTabLayout mallPageTabLayout, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/mallcategory/tablayout/MallPageTabLayout"));
        }
    }

    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.categorySelectListener = categorySelectListener;
        } else {
            ipChange.ipc$dispatch("setCategorySelectListener.(Lcom/taobao/tphome/mallcategory/tablayout/MallPageTabLayout$a;)V", new Object[]{this, categorySelectListener});
        }
    }

    public void bindData(List<TabItem> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Copies the list, so later edits to the caller's list do not reach the adapter; a
            // null list throws at addAll.
            this.tabItemList.clear();
            this.tabItemList.addAll(list);
            // Makes the navigator ask for getCount and getTitleView again, which is when the
            // current text size and colors take effect.
            this.commonNavigator.notifyDataSetChanged();
            // showIndicator must be set before this call, because changing it afterwards has no
            // effect until the next bindData.
            if (this.showIndicator) {
                // show dividers between the tab titles
                this.commonNavigator.getTitleContainer().setShowDividers(2);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("bindData.(Ljava/util/List;)V", new Object[]{this, list});
    }

    public MallPageTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public MallPageTabLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public MallPageTabLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init();
    }

    private void init() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.tabLayout = new MagicIndicator(getContext());
            // Full width, with the height taken from a dimension resource.
            addView(this.tabLayout, new FrameLayout.LayoutParams(-1, getResources().getDimensionPixelSize(2131166174)));
            this.commonNavigator = new CommonNavigator(getContext());
            // A 16 dp left inset for the first tab, matching the divider's side margins set below.
            this.commonNavigator.setLeftPadding(DisplayUtils2.dpToPx(16.0f));
            this.commonNavigator.setAdapter(new NavigatorAdapter2() {
                public static transient volatile IpChange $ipChange;

                @Override
                public PagerIndicator getIndicator(Context context) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Returns null without the hook, so the navigator gets no indicator under
                        // the selected tab.
                        return null;
                    }
                    return (PagerIndicator) ipChange2.ipc$dispatch("a.(Landroid/content/Context;)Ltb/gbk;", new Object[]{this, context});
                }

                @Override
                public int getCount() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Size of the bound list, which is zero before the first bindData, so no
                        // titles exist until then.
                        return MallPageTabLayout.this.tabItemList.size();
                    }
                    return ((Number) ipChange2.ipc$dispatch("a.()I", new Object[]{this})).intValue();
                }

                @Override
                public PagerTitleView getTitleView(Context context, final int i) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return (PagerTitleView) ipChange2.ipc$dispatch("a.(Landroid/content/Context;I)Ltb/gbl;", new Object[]{this, context, new Integer(i)});
                    }
                    // Text size and both colors are read here, when the title is created, not when
                    // their setters run.
                    MallPageTabItemView mallPageTabItemView = new MallPageTabItemView(context, MallPageTabLayout.this.tabItemList.get(i), MallPageTabLayout.this.mTabTextSize);
                    // Colors are set right after construction, and MallPageTabItemView applies
                    // them only in its selection callbacks.
                    mallPageTabItemView.setNormalColor(Color.parseColor(MallPageTabLayout.this.mTabTextNormalColor));
                    mallPageTabItemView.setSelectedColor(Color.parseColor(MallPageTabLayout.this.mTabTextSelectColor));
                    mallPageTabItemView.setOnClickListener(new View.OnClickListener() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void onClick(View view) {
                            IpChange ipChange3 = $ipChange;
                            if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                if (MallPageTabLayout.this.categorySelectListener != null) {
                                    MallPageTabLayout.this.tabItemList.get(i);
                                }
                                if (MallPageTabLayout.this.viewPager != null) {
                                    // i is the captured adapter position; moving the pager then
                                    // reaches the indicator through the listener added in
                                    // bindViewPager.
                                    MallPageTabLayout.this.viewPager.setCurrentItem(i);
                                }
                            } else {
                                ipChange3.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                            }
                        }
                    });
                    return mallPageTabItemView;
                }

                @Override
                public float getTitleWeight(Context context, int i) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                        return ((Number) ipChange2.ipc$dispatch("b.(Landroid/content/Context;I)F", new Object[]{this, context, new Integer(i)})).floatValue();
                    }
                    // Defers to the base adapter's weight for every title.
                    return super.getTitleWeight(context, i);
                }
            });
            this.tabLayout.setNavigator(this.commonNavigator);
            this.mDivider = new View(getContext());
            this.mDivider.setBackgroundColor(Color.parseColor("#E5E5E5"));
            // One dp high and inset 16 dp on both sides, with gravity 80 pinning it to the bottom
            // edge.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, DisplayUtils2.dpToPx(1.0f));
            layoutParams.leftMargin = DisplayUtils2.dpToPx(16.0f);
            layoutParams.rightMargin = DisplayUtils2.dpToPx(16.0f);
            layoutParams.gravity = 80;
            // Starts hidden (GONE); showDivider and hideDivider switch it between VISIBLE and
            // GONE.
            this.mDivider.setVisibility(8);
            addView(this.mDivider, layoutParams);
            return;
        }
        ipChange.ipc$dispatch("init.()V", new Object[]{this});
    }

    public void showIndicator(boolean z) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.showIndicator = z;
        } else {
            ipChange.ipc$dispatch("showIndicator.(Z)V", new Object[]{this, new Boolean(z)});
        }
    }

    public void showDivider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDivider.setVisibility(0);
        } else {
            ipChange.ipc$dispatch("showDivider.()V", new Object[]{this});
        }
    }

    public void hideDivider() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mDivider.setVisibility(8);
        } else {
            ipChange.ipc$dispatch("hideDivider.()V", new Object[]{this});
        }
    }

    public void bindViewPager(ViewPager viewPager) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stored for tab clicks; a null pager throws on the next line.
            this.viewPager = viewPager;
            // Calling this again adds a further listener without removing the first, so each event
            // is then forwarded and tracked once per call.
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onPageScrollStateChanged(int i) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Forwards pager events to the indicator, so the strip follows swipes as
                        // well as taps.
                        tabLayout.onPageScrollStateChanged(i);
                    } else {
                        ipChange2.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
                    }
                }

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        tabLayout.onPageScrolled(i, f, i2);
                    } else {
                        ipChange2.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        tabLayout.onPageSelected(i);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("position", String.valueOf(i));
                        // Guards the title lookup; for example, with 3 tabs, selecting page 2
                        // sends position "2" with its title, while a page 3 would send only the
                        // position.
                        if (i < tabItemList.size()) {
                            hashMap.put("title", tabItemList.get(i).getText());
                        }
                        // Logged as a click event for any page change, whether it comes from a
                        // swipe or from a tab tap that called setCurrentItem.
                        EventTrackUtils.trackClickEvent("Page_cateDetail_indexPage", "Tab", hashMap);
                        return;
                    }
                    ipChange2.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("bindViewPager.(Landroid/support/v4/view/ViewPager;)V", new Object[]{this, viewPager});
    }

    /**
     * Only affects titles created by the next bindData.
     */
    public void setTabTextSize(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTabTextSize = i;
        } else {
            ipChange.ipc$dispatch("setTabTextSize.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void setTabTextNormalColor(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTabTextNormalColor = str;
        } else {
            ipChange.ipc$dispatch("setTabTextNormalColor.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }

    public void setTabTextSelectColor(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTabTextSelectColor = str;
        } else {
            ipChange.ipc$dispatch("setTabTextSelectColor.(Ljava/lang/String;)V", new Object[]{this, str});
        }
    }
}
