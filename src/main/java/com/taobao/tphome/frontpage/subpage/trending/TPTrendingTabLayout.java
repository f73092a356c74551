/*
 * Builds a white tab strip from a MagicIndicator and CommonNavigator whose titles come from
 * tabItemList, and keeps it in step with a ViewPager. init, run by every constructor, creates the
 * indicator and an adapter that reads tabItemList by position. bindData refills that list and
 * refreshes the navigator. bindViewPager stores the pager and forwards its scroll and selection
 * events to the indicator. Clicking a title moves the stored pager to that index, so clicks change
 * pages only after bindViewPager has been called.
 */
package com.taobao.tphome.frontpage.subpage.trending;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.frontpage.model.TabItem;
import com.taobao.tphome.frontpage.util.FrontPageTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import app.support.NavigatorAdapter2;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class TPTrendingTabLayout extends FrameLayout {
    public transient static volatile IpChange $ipChange;
    /**
     * Read by the adapter built in init: getCount and getTitleView index into it, so it must match
     * what the navigator was last told about. bindData refills this same list object rather than
     * replacing it.
     */
    ArrayList<TabItem> tabItemList = new ArrayList<>();

    CategorySelectListener categorySelectListener;

    private MagicIndicator tabLayout;

    private CommonNavigator commonNavigator;

    /**
     * Null until bindViewPager runs; the tab click listeners check it before moving pages.
     */
    ViewPager viewPager;
    public TPTrendingTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public TPTrendingTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TPTrendingTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        // When the static $ipChange is set, the call and its arguments are handed to it and the
        // method returns without running its own body; the same check opens every method in this
        // class.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCategorySelectListener.(Lcom/taobao/tphome/frontpage/subpage/trending/TPTrendingTabLayout$a;)V",
                    new Object[]{this, categorySelectListener});
            return;
        }
        this.categorySelectListener = categorySelectListener;
    }

    /**
     * Replaces the tabs with the given list and rebuilds the titles; a null list throws at addAll,
     * and an empty list leaves the strip with no titles.
     */
    public void bindData(List<TabItem> list) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("bindData.(Ljava/util/List;)V", new Object[]{this, list});
            return;
        }
        tabItemList.clear();
        tabItemList.addAll(list);
        // Makes the navigator ask the adapter again for the count and the title views, now from
        // the refreshed list.
        commonNavigator.notifyDataSetChanged();
        // The divider settings come after the refresh, so they act on the title container as it
        // stands once the refresh is done. SHOW_DIVIDER_MIDDLE places the drawable only between
        // titles, so one tab shows no divider and three tabs show two.
        LinearLayout tabContainer = commonNavigator.getTitleContainer();
        tabContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        tabContainer.setDividerDrawable(getResources().getDrawable(2131232166));
    }

    /**
     * Runs from each constructor, so commonNavigator is non-null by the time bindData or
     * bindViewPager use it.
     */
    private void init() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        setBackgroundColor(Color.WHITE);
        tabLayout = new MagicIndicator(getContext());
        // The indicator fills the width at a fixed 40dp height with 10dp above and below, so the
        // layout is 60dp tall when its height wraps its content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(40.0F));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.topMargin = DisplayUtils2.dpToPx(10.0F);
        layoutParams.bottomMargin = DisplayUtils2.dpToPx(10.0F);

        addView(tabLayout, layoutParams);

        commonNavigator = new CommonNavigator(getContext());
        // Leaves 16dp of padding before the first title.
        commonNavigator.setLeftPadding(DisplayUtils2.dpToPx(16.0F));
        commonNavigator.setAdapter(new NavigatorAdapter2() {
            public transient static volatile IpChange $ipChange;

            @Override
            public int getCount() {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number) change.ipc$dispatch("a.()I", new Object[]{this})).intValue();
                }
                // The title count always follows the current size of the shared list.
                return tabItemList.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (PagerTitleView) change.ipc$dispatch("a.(Landroid/content/Context;I)Ltb/gbl;",
                            new Object[]{this, context, Integer.valueOf(index)});
                }
                // Each title view is built from the TabItem at its position, and index is captured
                // so the click listener below acts on that same position.
                TPTrendingTabItemView trendingTabItemView = new TPTrendingTabItemView(context, tabItemList.get(index));
                trendingTabItemView.setNormalColor(Color.parseColor("#111111"));
                trendingTabItemView.setSelectedColor(Color.parseColor("#FFFFFF"));
                trendingTabItemView.setOnClickListener(new OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onClick(View view) {
                        IpChange change = $ipChange;
                        if (change != null && change instanceof IpChange) {
                            change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                            return;
                        }
                        // Before bindViewPager the pager is null and a click does not change the
                        // page. Once bound, moving to a different index makes the pager call
                        // onPageSelected, which updates the indicator through the listener added
                        // in bindViewPager.
                        if (viewPager != null) {
                            viewPager.setCurrentItem(index);
                        }
                        if (categorySelectListener != null) {
                            tabItemList.get(index);
                        }
                    }
                });

                return trendingTabItemView;
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return (PagerIndicator) change.ipc$dispatch("a.(Landroid/content/Context;)Ltb/gbk;",
                            new Object[]{this, context});
                }
                // No indicator is supplied, so selection shows only through the title views'
                // normal and selected colors set above.
                return null;
            }

            @Override
            public float getTitleWeight(Context context, final int index) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    return ((Number) change.ipc$dispatch("b.(Landroid/content/Context;I)F",
                            new Object[]{this, context, Integer.valueOf(index)})).floatValue();
                }
                // Each title gets the base adapter's weight unchanged.
                return super.getTitleWeight(context, index);
            }
        });

        // The navigator is attached to the indicator last, after its adapter and padding are in
        // place.
        tabLayout.setNavigator(commonNavigator);
    }

    /**
     * Stores the pager for tab clicks and adds a listener that mirrors its paging on the
     * indicator. A null pager throws, and each call adds another listener without removing one
     * added earlier.
     */
    public void bindViewPager(ViewPager viewPager) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("bindViewPager.(Landroid/support/v4/view/ViewPager;)V", new Object[]{this, viewPager});
            return;
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onPageScrolled.(IFI)V",
                            new Object[]{this, Integer.valueOf(position), Float.valueOf(positionOffset),
                                    Integer.valueOf(positionOffsetPixels)});
                    return;
                }
                // Passing the offsets lets the indicator follow a swipe between pages while it
                // happens.
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, Integer.valueOf(position)});
                    return;
                }
                tabLayout.onPageSelected(position);

                // The tracking event fires on every page selection, from a swipe as well as from a
                // tab click. Position 2, for example, is sent as a map from index to the string 2.
                FrontPageTrackUtil.trackClick("clickTab", Collections.singletonMap("index", String.valueOf(position)));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                IpChange change = $ipChange;
                if (change != null && change instanceof IpChange) {
                    change.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, Integer.valueOf(state)});
                    return;
                }
                tabLayout.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Has no cases: for any name it throws InstantReloadException reporting that name, its hash
     * code and this class path.
     */
    public static Object ipc$super(TPTrendingTabLayout layout, String name, Object... args) throws InstantReloadException {
        name.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name,
                Integer.valueOf(name.hashCode()), "com/taobao/tphome/frontpage/subpage/trending/TPTrendingTabLayout"));
    }

    public interface CategorySelectListener {
    }
}
