/*
 * Hosts a MagicIndicator tab strip whose CommonNavigator builds titles from tabItemList and draws
 * a near-black line indicator under the current tab. bindData replaces the list and rebuilds the
 * titles. bindViewPager links a ViewPager: swipes are forwarded to the strip, and a tab click
 * moves the pager, whose callback then moves the indicator. The two calls can come in either
 * order. Until bindViewPager runs, clicks do not change pages and the indicator does not follow
 * swipes.
 */
package com.taobao.tphome.mine.authorpage.component;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import app.support.NavigatorAdapter2;
import app.support.PagerIndicator;
import app.support.PagerTitleView;

public class AuthorPageTabLayout extends FrameLayout {

    private CommonNavigator commonNavigator;
    private MagicIndicator tabLayout;
    CategorySelectListener categorySelectListener;
    /**
     * The adapter's getCount and getTitleView read this list live, so any edit has to be followed
     * by notifyDataSetChanged, as bindData does.
     */
    ArrayList<TabItem> tabItemList = new ArrayList<>();
    /**
     * Null until bindViewPager runs. Click handlers read it at click time, so tabs built before
     * binding still drive the pager once it is set.
     */
    ViewPager viewPager;

    public AuthorPageTabLayout(@NonNull Context context) {
        super(context);
        init();
    }

    public AuthorPageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AuthorPageTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setCategorySelectListener(CategorySelectListener categorySelectListener) {
        this.categorySelectListener = categorySelectListener;
    }

    /**
     * Copies the items rather than keeping the caller's list, so later changes to dataList do not
     * reach the tabs. Duplicates become separate tabs, an empty list leaves no titles, and a null
     * list throws from addAll.
     */
    public void bindData(List<TabItem> dataList){
        tabItemList.clear();
        tabItemList.addAll(dataList);
        commonNavigator.notifyDataSetChanged();
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // The divider drawable is applied to the title container fetched after the refresh and is
        // drawn only between titles, never before the first or after the last.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.align_tab_tag_background));
    }

    private void init() {

        tabLayout = new MagicIndicator(getContext());
        // The strip fills the width, and its height comes from a dimension resource rather than
        // from the content.
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.author_page_tab_layout_height)));

        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setLeftPadding(DisplayUtils2.dpToPx(16));
        commonNavigator.setAdapter(new NavigatorAdapter2() {
            @Override
            public int getCount() {
                return tabItemList.size();
            }

            @Override
            public PagerTitleView getTitleView(Context context, int i) {
                // Each title is built fresh for index i, with a light grey normal color and a
                // near-black selected color that only the text variant uses.
                AuthorPageTabItemView authorPageTabItemView = new AuthorPageTabItemView(context,tabItemList.get(i));
                authorPageTabItemView.setNormalColor(Color.parseColor("#CCCCCC"));
                authorPageTabItemView.setSelectedColor(Color.parseColor("#111111"));
                authorPageTabItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changing the page lets the pager's own callback move the indicator
                        // through the listener added in bindViewPager. With no pager bound, the
                        // click does not select the tab.
                        if (viewPager != null){
                            viewPager.setCurrentItem(i);
                        }
                        if (categorySelectListener!=null) {
                            // the listener interface declares no callback
                            tabItemList.get(i);
                        }
                    }
                });
                return authorPageTabItemView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return super.getTitleWeight(context, index);
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at a fixed width instead of the title's width. It is
                // raised 6dp from the bottom and uses the same near-black as the selected text.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setYOffset(DisplayUtils2.dpToPx(6));
                linePagerIndicator.setColors(Color.parseColor("#111111"));
                return linePagerIndicator;
            }
        });

        tabLayout.setNavigator(commonNavigator);
    }

    public void bindViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // Each call adds another listener and never removes earlier ones, so binding twice
        // forwards every event twice.
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passing scroll offsets straight to the MagicIndicator lets the line slide
                // between tabs as the user drags.
                tabLayout.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.onPageSelected(position);

                // Tracking fires only when the page at index 1 becomes selected, whether by swipe
                // or by a tab click. A click event and an exposure event are both sent.
                if (position == 1) {
                    EventTrackUtils.trackClickEvent("Page_TPHome_AuthorInfo", "ExperienceTabClk", null);
                    EventTrackUtils.trackOriginalEvent("Page_TPHome_AuthorInfo", "ExperienceTabExp", null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tabLayout.onPageScrollStateChanged(state);
            }
        });
    }

    public interface CategorySelectListener {

    }
}
