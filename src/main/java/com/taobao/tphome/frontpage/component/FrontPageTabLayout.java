/*
 * Hosts a tab strip built from a MagicIndicator and a CommonNavigator, whose adapter reads
 * tabItemList by index to make each title view and a line indicator. bindData replaces the list
 * and refreshes the navigator, so init must have run first. bindViewPager links the strip to a
 * ViewPager in both directions: pager scroll and selection events are forwarded to the indicator,
 * and tapping a title sets the pager's current item. Each page selection, from a swipe or a tap,
 * also sends a "clickTab" tracking event carrying the page index.
 */
package com.taobao.tphome.frontpage.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils;
import com.taobao.tphome.frontpage.model.TabItem;
import com.taobao.tphome.frontpage.util.FrontPageTrackUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import app.support.NavigatorAdapter;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class FrontPageTabLayout extends FrameLayout {
    private MagicIndicator tabLayout;
    ViewPager viewPager;
    /**
     * The adapter reads this list live, so it has to hold the new items before
     * notifyDataSetChanged rebuilds the titles.
     */
    ArrayList<TabItem> tabItemList = new ArrayList<>();
    private CommonNavigator commonNavigator;
    DescWeexController categorySelectListener;

    public FrontPageTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public FrontPageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FrontPageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCategorySelectListener(DescWeexController categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    /**
     * Copies the caller's items into the field list, so later edits to the caller's list do not
     * change the tabs until the next bindData call.
     */
    public void bindData(List<TabItem> tabItemList){
        this.tabItemList.clear();
        this.tabItemList.addAll(tabItemList);
        commonNavigator.notifyDataSetChanged();
        // The title container is fetched after the refresh so that the middle-divider settings go
        // on the container the navigator currently holds.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.frontpage_layout_tab_divider));
    }

    private void init() {
        tabLayout = new MagicIndicator(getContext());
        // The strip fills the width and takes its height from a dimension resource, and the titles
        // start 16dp in from the left.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,getResources().getDimensionPixelSize(R.dimen.frontpage_margin_50));
        addView(tabLayout,params);
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setLeftPadding(DisplayUtils.dpToPx(16));
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public int getCount() {
                return tabItemList.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int index) {
                // The index is final so that the click listener for this title sends the pager to
                // this same position.
                FrontPageTabItemView tabItemView = new FrontPageTabItemView(context,tabItemList.get(index));
                tabItemView.setNormalColor(Color.parseColor("#CCCCCC"));
                tabItemView.setSelectedColor(Color.parseColor("#111111"));
                tabItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap does nothing to the pager until bindViewPager has run. When it
                        // does move the pager, the indicator is updated through the pager's
                        // listener, not directly here.
                        if (viewPager!=null){
                            viewPager.setCurrentItem(index);
                        }
                        if (categorySelectListener!=null){
                            tabItemList.get(index);
                        }
                    }
                });
                return tabItemView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return super.getTitleWeight(context, index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY uses a fixed line width instead of the title width, and the line is
                // drawn 6dp from the bottom.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(DisplayUtils.dpToPx(6));
                indicator.setColors(Color.parseColor("#111111"));
                return indicator;
            }
        });
        tabLayout.setNavigator(commonNavigator);
    }

    /**
     * Must be called for taps to change pages. Each call adds a listener and none is removed, so
     * binding the same pager twice forwards every event twice.
     */
    public void bindViewPager(final ViewPager viewPager){
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                tabLayout.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.onPageSelected(i);
                // For example, selecting the third page sends {"index": "2"}.
                FrontPageTrackUtil.trackClick("clickTab", Collections.singletonMap("index",String.valueOf(i)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                tabLayout.onPageScrollStateChanged(i);
            }
        });
    }

    public interface DescWeexController{
    }
}
