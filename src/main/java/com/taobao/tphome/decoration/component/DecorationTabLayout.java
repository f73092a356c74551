/*
 * A horizontal tab strip: a MagicIndicator driven by a CommonNavigator whose adapter builds one
 * DecorationTabItemView for each entry in tabItemList. bindData replaces the list, refreshes the
 * navigator, sends a tracking event for each item and sets the dividers between tabs.
 * bindViewPager links the strip to a ViewPager in both directions: page scrolls and selections are
 * passed on to the indicator and the selection listener, and tab clicks, handled by
 * TabClickListener, move the pager. Clicks do nothing until bindViewPager has run.
 */
package com.taobao.tphome.decoration.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DecorationTabLayout extends FrameLayout {
    public static transient volatile IpChange $ipChange;

    /**
     * Told the item and its index when the pager settles on a page, but only when that index falls
     * inside tabItemList.
     */
    public interface TabItemSelectListener {
        void onItemSelected(DecorationTabItem item, int pos);
    }

    /**
     * Package-visible so TabClickListener can reach it through the adapter; it stays null until
     * bindViewPager.
     */
    ViewPager viewPager;
    private TabItemSelectListener tabItemSelectListener;
    private MagicIndicator tabLayout;
    /**
     * Shared with DecorationTabNavigatorAdapter, which reads its size and entries directly, so the
     * instance is never replaced, only emptied and refilled.
     */
    ArrayList<DecorationTabItem> tabItemList = new ArrayList();
    /**
     * Created in init, which every constructor calls, so bindData can use it at once after
     * construction.
     */
    private CommonNavigator commonNavigator;

    public DecorationTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public DecorationTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setTabItemSelectListener(TabItemSelectListener listener) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setTabItemSelectListener.(Lcom/taobao/tphome/decoration/component/DecorationTabLayout$a;)V", new Object[]{this, listener});
        } else {
            this.tabItemSelectListener = listener;
        }

    }

    public TabItemSelectListener getTabItemSelectListener() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TabItemSelectListener) change.ipc$dispatch("getTabItemSelectListener.()Lcom/taobao/tphome/decoration/component/DecorationTabLayout$a;", new Object[]{this});
        } else {
            // Yields the stored listener, or null while none has been set.
            return this.tabItemSelectListener != null ? this.tabItemSelectListener : null;
        }
    }

    public DecorationTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    /**
     * itemList must not be null, because addAll reads it before the tracking loop checks it; an
     * empty list leaves the strip with no tabs.
     */
    public void bindData(List<DecorationTabItem> itemList) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("bindData.(Ljava/util/List;)V", new Object[]{this, itemList});
        } else {
            // The shared list is cleared and refilled in place so the adapter's reference stays
            // valid.
            this.tabItemList.clear();
            this.tabItemList.addAll(itemList);
            // Makes the navigator ask the adapter again for the count and title views, so the tabs
            // match the new list.
            this.commonNavigator.notifyDataSetChanged();

            try {
                // One tracking event per item carrying its text under decorationstage, so a list
                // of three items sends three events.
                if (null != itemList && itemList.size() > 0) {
                    Iterator iterator = itemList.iterator();

                    while (iterator.hasNext()) {
                        DecorationTabItem item = (DecorationTabItem) iterator.next();
                        Map<String, String> arg = new HashMap();
                        arg.put("decorationstage", item.getText());
                        EventTrackUtils.trackOriginalEvent("Page_TPHome_LearnDecorationPage", "Page_TPHome_LearnDecorationPage_Stage", arg);
                    }
                }
            } catch (Exception e) {
                // Tracking errors are swallowed so that the divider setup below still runs.
                ;
            }

            // Dividers are set after the refresh, on the title container the navigator returns at
            // that point.
            LinearLayout lay = this.commonNavigator.getTitleContainer();
            // The value 2 is LinearLayout.SHOW_DIVIDER_MIDDLE, so dividers go only between tabs
            // and never before the first or after the last.
            lay.setShowDividers(2);
            lay.setDividerDrawable(this.getResources().getDrawable(2131231586));
        }

    }

    private void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
        } else {
            this.tabLayout = new MagicIndicator(this.getContext());
            // -1 is MATCH_PARENT, so the indicator spans the full width, while its height and
            // vertical margins come from dimension resources.
            LayoutParams llp = new LayoutParams(-1, this.getResources().getDimensionPixelSize(2131165512));
            llp.topMargin = this.getResources().getDimensionPixelSize(2131165513);
            llp.bottomMargin = this.getResources().getDimensionPixelSize(2131165511);
            this.addView(this.tabLayout, llp);
            this.commonNavigator = new CommonNavigator(this.getContext());
            // With adjust mode off, tabs keep their own widths instead of being stretched to share
            // the strip, and the strip can scroll when they overflow.
            this.commonNavigator.setAdjustMode(false);
            this.commonNavigator.setLeftPadding(DisplayUtils2.dpToPx(16.0F));
            this.commonNavigator.setRightPadding(DisplayUtils2.dpToPx(16.0F));
            // The adapter is handed this layout so it can read tabItemList and, through its click
            // listeners, viewPager.
            this.commonNavigator.setAdapter(new DecorationTabNavigatorAdapter(this));
            this.tabLayout.setNavigator(this.commonNavigator);
        }

    }

    public void bindViewPager(ViewPager vp) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("bindViewPager.(Landroid/support/v4/view/ViewPager;)V", new Object[]{this, vp});
        } else {
            // vp must not be null; each call adds another listener, and earlier ones are not
            // removed.
            this.viewPager = vp;
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                    } else {
                        // Passed on so the indicator follows the swipe as it happens.
                        tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                }

                public void onPageSelected(int position) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                    } else {
                        tabLayout.onPageSelected(position);
                        // The size check skips pages that have no matching tab, for example page 4
                        // when only 3 items are bound, which avoids an IndexOutOfBoundsException.
                        if (tabItemSelectListener != null && tabItemList != null && tabItemList.size() > position) {
                            tabItemSelectListener.onItemSelected((DecorationTabItem) tabItemList.get(position), position);
                        }
                    }

                }

                public void onPageScrollStateChanged(int state) {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
                    } else {
                        tabLayout.onPageScrollStateChanged(state);
                    }

                }
            });
        }

    }

    // Hot-patch hook for super calls; this class has none to forward.
    public static Object ipc$super(DecorationTabLayout layout, String methodKey, Object... args) throws InstantReloadException {
        // With no key to match, every call ends here with an InstantReloadException.
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/taobao/tphome/decoration/component/DecorationTabLayout"));
    }

}
