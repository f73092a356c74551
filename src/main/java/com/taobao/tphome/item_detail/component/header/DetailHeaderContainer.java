/*
 * Builds a product-detail header from a JSON menu list: each recognized menu entry becomes one
 * page object in a ViewPager and one title in a bottom tab bar. bindData must run first, because
 * it fills the shared page list that the inner adapter, the page-change listener, the lifecycle
 * forwarders and the back forwarder all read by index. Pages get their data only when the adapter
 * creates their views, using the JSON and item id stored by bindData. Selecting a page tells that
 * page it appears and every other page it disappears.
 */
package com.taobao.tphome.item_detail.component.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.tphome.item_detail.component.HeaderTabBar;
import com.taobao.tphome.item_detail.component.image_slider.DetailImageSlider;

import java.util.ArrayList;
import java.util.List;

public class DetailHeaderContainer extends FrameLayout {

    private DetailViewPager viewPager;
    private HeaderTabBar headerTabBar;

    /** 缓存数据以供复用 */
    private JSONObject liquidData;
    private String itemId;
    /** 当前缓存都有哪些子Item */
    private List<DetailHeaderItem> viewGroupList = new ArrayList<>(4);

    public DetailHeaderContainer(@NonNull Context context) {
        this(context, null);
    }

    public DetailHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DetailHeaderContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        viewPager = new DetailViewPager(context);
        // Keeps pages up to five positions either side of the current one alive, so with six pages
        // or fewer no page is destroyed, re-created and re-bound by swiping.
        viewPager.setOffscreenPageLimit(5);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        headerTabBar = new HeaderTabBar(context);
        // The 50dp tab bar sits at the bottom, on top of the lower part of the full-size pager.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils2.dpToPx(50.0F));
        lp.gravity = Gravity.BOTTOM;
        addView(headerTabBar, lp);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // List positions match pager positions because the adapter serves pages straight
                // from viewGroupList.
                for (int i = 0; i < viewGroupList.size(); i++) {
                    DetailHeaderItem item = viewGroupList.get(i);
                    if (i == position) {
                        item.onAppear();
                    } else {
                        item.onDisappear();
                    }
                }
            }
        });
    }

    public void bindData(JSONObject liquidData, String itemId) {
        this.liquidData = liquidData;
        this.itemId = itemId;

        Context context = getContext();

        // Expects the path extra.header.menus to exist; each menu entry carries a type and a
        // title.
        JSONArray menus = liquidData.getJSONObject("extra").getJSONObject("header").getJSONArray("menus");
        List<String> tabNameList = new ArrayList<>(4);

        // Holds the last image page created, so only that one can get the single-tab UI below.
        DetailImageSlider detailImageSlider = null;
        for (int i = 0; i < menus.size(); i++) {
            JSONObject menuItem = menus.getJSONObject(i);
            String type = menuItem.getString("type");
            String title = menuItem.getString("title");

            if ("3d".equalsIgnoreCase(type)) {
                Detail3DModelView detail3DModelView = new Detail3DModelView(context);
                viewGroupList.add(detail3DModelView);

            } else if ("image".equalsIgnoreCase(type)) {
                detailImageSlider = new DetailImageSlider(context);
                viewGroupList.add(detailImageSlider);

            } else if ("buyer_show".equalsIgnoreCase(type)) {
                DetailRateView rateView = new DetailRateView(context);
                viewGroupList.add(rateView);
            } else {
                // Unknown types add neither a page nor a title, so tabs and pages stay aligned;
                // for example menus of types image, video and 3d give two pages and two tabs.
                continue;
            }

            // Each entry that adds a page also adds a tab title.
            tabNameList.add(title);
        }
        headerTabBar.bindData(tabNameList);

        if (tabNameList.size() == 1) {
            headerTabBar.hide();
            // 仅有一个 tab 时，图片轮播使用单独的 UI
            if (detailImageSlider != null) {
                detailImageSlider.setOnlyImageSliderUI();
            }
        }

        // 初始化后通知各 Item 进入 resume 状态
        onResume();

        // The adapter is set only after the pages exist and have been resumed; it reads the page
        // list live, so its count equals the number of recognized menu entries.
        HeaderPagerAdapter adapter = new HeaderPagerAdapter();
        viewPager.setAdapter(adapter);
    }

    public void onResume() {
        for (DetailHeaderItem item : viewGroupList) {
            item.onResume();
        }
    }

    public void onPause() {
        for (DetailHeaderItem item : viewGroupList) {
            item.onPause();
        }
    }

    public void onDestroy() {
        for (DetailHeaderItem item : viewGroupList) {
            item.onDestroy();
        }
    }

    public DetailViewPager getViewPager() {
        return viewPager;
    }

    public HeaderTabBar getHeaderTabBar() {
        return headerTabBar;
    }

    /**
     * 让各 Item 依次接管 back 操作
     * @return true 表示已被某个 Item 处理
     */
    public boolean onBackPressed() {

        // Items are asked in page order, and the first one that returns true ends the loop, so
        // later items are not asked.
        for (DetailHeaderItem item : viewGroupList) {
            boolean takeCareByItself = item.onBackPressed();
            if (takeCareByItself) {
                return true;
            }
        }
        return false;
    }

    public class HeaderPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewGroupList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The identity check works because instantiateItem returns the page's container view
            // itself as the key object.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DetailHeaderItem detailHeaderItem = viewGroupList.get(position);

            // Binding runs each time the pager creates this page, using the liquidData and itemId
            // that bindData stored.
            detailHeaderItem.onBindData(liquidData, itemId);
            ViewGroup rootView = detailHeaderItem.getContainerView();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(rootView, lp);
            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only the view; the page object stays in viewGroupList and is bound again if
            // the pager re-creates it.
            container.removeView((View) object);
        }
    }
}
