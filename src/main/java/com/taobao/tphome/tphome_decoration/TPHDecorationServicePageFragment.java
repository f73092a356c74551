/*
 * Builds a decoration-service list screen whose title, city-picker business type and feed all
 * follow a "type" argument of "shop", "designer" or "customize". newInstance copies the type query
 * parameter into the arguments. initView reads it and wires the header container, pull-to-refresh,
 * city picker and back button, and onActivityCreated then asks the presenter to load. showData
 * fills the header from a JSON array, and showFeeds swaps in a feed fragment for the chosen city's
 * area code. Picking a new city, or pulling to refresh while the app bar is fully expanded, loads
 * again through the presenter.
 */
package com.taobao.tphome.tphome_decoration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.fresh.TBHeaderBaseContainer;
import com.taobao.homeai.view.fresh.TBSwipeRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.common.citypicker.model.TPHCityModel;
import com.taobao.tphome.common.citypicker.model.TPHCityPickerBizType;
import com.taobao.tphome.common.citypicker.widget.CityPicker;

import java.util.Collections;
import java.util.HashMap;

import me.yokeyword.fragmentation.ISupportFragment;

import tb.CityStorage;
import tb.LiquidTopContainer;
import tb.OnCityPickedListener;

/**********************************************************************************************************************
 * TPHDecorationServicePageFragment
 **********************************************************************************************************************/
public class TPHDecorationServicePageFragment extends BaseFragment<TPHDecorationServicePagePresenter, TPHDecorationServicePageFragment> implements AppBarLayout.OnOffsetChangedListener, TPHDesignerShopListFragment.ScrollToTopListener, TPHDecorationServiceView {

    private static final String SEARCH_PATH = "app://m.app.example/searchHome";

    private View mRootView;
    private HomeTBSwipeRefreshLayout refreshLayout;
    private RecyclerView headerRecyclerView;
    private LiquidTopContainer layoutContainer;
    private TextView tvCity;
    /**
     * Set once in initView from the arguments, with empty or missing becoming "shop". It drives
     * the title, the city picker type, the CityStorage key and which feed is built.
     */
    private String type;
    /**
     * Public so FirstPageRequestDecoration can build its cache key from them; assigned in
     * getFeedsFragment.
     */
    public String liquidName;
    public String categoryId;
    private AppBarLayout appBarLayout;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tph_fragment_decoration, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        // getArguments() is only non-null when the fragment is created through newInstance; an
        // unknown non-empty type is kept as is and treated like "shop" below.
        type = getArguments().getString("type");
        if (TextUtils.isEmpty(type)) {
            type = "shop";
        }

        String title;
        switch (type) {
            case "shop":
                title = "装修公司";
                break;
            case "designer":
                title = "设计师";
                break;
            case "customize":
                title = "全屋定制";
                break;
            default:
                title = "装修公司";
                break;
        }

        TextView tvTitle = mRootView.findViewById(R.id.tvTitle);
        tvTitle.setText(title);

        appBarLayout = mRootView.findViewById(R.id.app_bar_layout);
        appBarLayout.addOnOffsetChangedListener(this);

        refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        // Forces the header to its idle state so no refresh indicator shows before the first load.
        refreshLayout.getRefreshHeader().changeToState(TBHeaderBaseContainer.RefreshState.NONE);
        refreshLayout.setOnPullRefreshListener(new TBSwipeRefreshLayout.PullListener() {
            @Override
            public void onRefresh() {
                getPresenter().loadData(type);
            }
        });

        headerRecyclerView = mRootView.findViewById(R.id.headerRecyclerView);
        LiquidTopContainer.LiquidTopContainerBuilder builder = new LiquidTopContainer.LiquidTopContainerBuilder(
                getActivity(), "decoration_service_page_header");
        builder.setRecyclerView(headerRecyclerView);
        layoutContainer = builder.build();

        tvCity = mRootView.findViewById(R.id.tvCity);
        mRootView.findViewById(R.id.llCity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TPHCityPickerBizType bizType;
                switch (type) {
                     // Putting default before case "shop" with no break lets unknown types fall
                     // through to the DECORATION branch, matching the title fallback.
                     default:
                    case "shop":
                        bizType = TPHCityPickerBizType.DECORATION;
                        break;
                    case "designer":
                        bizType = TPHCityPickerBizType.DESIGNER;
                        break;
                    case "customize":
                        bizType = TPHCityPickerBizType.CUSTOMIZE;
                        break;
                }

                CityPicker.with(TPHDecorationServicePageFragment.this)
                        .bizType(bizType)
                        .listener(new OnCityPickedListener() {
                            @Override
                            public void onCityPicked(int position, TPHCityModel city) {
                                // Picking the city already stored for this type returns early, so
                                // no reload happens; the stored code is compared to the picked
                                // one.
                                if (CityStorage.getCity(type) != null && CityStorage.getCity(type).getCode().equals(city.getCode())) {
                                    return;
                                }

                                // Expands the app bar without animation so the reloaded page
                                // starts at the top. The label drops every 市 character from the
                                // name.
                                appBarLayout.setExpanded(true, false);
                                CityStorage.setCity(type, city);
                                tvCity.setText(city.getName().replace("市", ""));
                                getPresenter().loadData(type);
                            }
                        }).show();
            }
        });

        mRootView.findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load runs here, after initView has set type; the refresh listener and city
        // picker reuse the same call.
        getPresenter().loadData(type);
    }

    public static ISupportFragment newInstance(Intent intent) {
        TPHDecorationServicePageFragment fragment = new TPHDecorationServicePageFragment();
        // A missing type query parameter is stored as null, which initView turns into "shop".
        String type = intent.getData().getQueryParameter("type");
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // AppBarLayout reports 0 when fully expanded and negative offsets as it collapses, so
        // pull-to-refresh is allowed only with the bar fully open; an offset of -40, for example,
        // disables it.
        if (i >= 0) {
            refreshLayout.enablePullRefresh(true);
        } else {
            refreshLayout.enablePullRefresh(false);
        }
    }

    @Override
    public TPHDecorationServicePagePresenter createPresenter() {
        return new TPHDecorationServicePagePresenter();
    }

    public void showData(JSONArray data) {
        // Ends any pull-to-refresh spinner before handing the array to the header container.
        refreshLayout.setRefreshing(false);
        layoutContainer.setData(data);

    }

    public void showFeeds(TPHCityModel city) {
        tvCity.setText(city.getName().replace("市", ""));
        // Each call replaces whatever feed fragment is in feedsLayout with a new one for the
        // city's code; commitAllowingStateLoss avoids the exception a plain commit throws after
        // state is saved.
        getFragmentManager().beginTransaction().replace(R.id.feedsLayout, getFeedsFragment(type, city.getCode())).commitAllowingStateLoss();
    }

    public String getType() {
        return type;
    }

    public void showChangeCityTips() {
        // The tip overlay stays visible until tapped; each call sets a fresh click listener that
        // hides it.
        final View popBg = mRootView.findViewById(R.id.pop_bg);
        popBg.setVisibility(View.VISIBLE);
        popBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popBg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public TPHDecorationServicePageFragment getUi() {
        return this;
    }

    private Fragment getFeedsFragment(String type, String areaCode) {
        // Designers get a dedicated list fragment that receives the area code as an argument and
        // this fragment as its parent; the liquidName and categoryId fields are not touched on
        // this path.
        if (TextUtils.equals(type, "designer")) {
            final TPHDesignerShopListFragment tphDesignerShopListFragment = new TPHDesignerShopListFragment();
            tphDesignerShopListFragment.setParent(this);
            Bundle args = new Bundle();
            args.putString("areaCode", areaCode);
            tphDesignerShopListFragment.setArguments(args);
            return tphDesignerShopListFragment;
        }

        HashMap<String, Object> data = new HashMap<>();
        // categoryId is set only for "shop" and unknown types, which load as "shop". For
        // "customize" it stays null, so no categoryIds key is sent.
        if (!TextUtils.equals(type, "customize")) {
            liquidName = "decoration_tab_shop";
            categoryId = "50023804";
        }
        if (TextUtils.equals(type, "customize")) {
            liquidName = "decoration_customize_list";
        }
        data.put("liquidName", liquidName);
        if (categoryId != null) {
            data.put("categoryIds", Collections.singleton(categoryId));
        }
        data.put("areaCode", areaCode);

        // setParams receives the map through a raw cast so the Object-valued entries, including
        // the categoryIds set, go through to the request.
        LiquidFeedFragment tphDesignerShopListFragment = new LiquidFeedFragment.Builder(liquidName, "2020092202")
                .setParams((HashMap) data)
                .setBackgroundColor(getResources().getColor(R.color.white))
                .build();
        tphDesignerShopListFragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration() {
            @Override
            public void handleResponse(@NonNull JSONObject data, boolean cacheData, boolean paging, boolean firstPage) {
                data.toString();
            }
        });
        // The fields set above must be in place before this decoration is used, since its
        // buildCacheKey reads liquidName and categoryId from this fragment.
        tphDesignerShopListFragment.setFirstPageRequestDecoration(new FirstPageRequestDecoration(this, areaCode));
        //自定定制空页面
        tphDesignerShopListFragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
            @Override
            public View createEmptyView(@NonNull FeedsAdapter.Callback2 feedsHolder) {
                // An empty result shows the shared empty view instead of a blank list.
                return ErrorViewFactory.createEmptyView(getContext());
            }
        });
        return tphDesignerShopListFragment;
    }

    @Override
    public void scrollToTop() {
        // Guarded since appBarLayout is null until initView runs; collapsing the bar without
        // animation hands the whole height to the feed below.
        if (appBarLayout != null) {
            appBarLayout.setExpanded(false, false);
        }
    }
}
