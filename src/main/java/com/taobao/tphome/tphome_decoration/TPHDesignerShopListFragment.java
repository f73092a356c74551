/*
 * Shows a designer list as a Liquid feed, filtered by a sort spinner and a style spinner.
 * onCreateView inflates the layout, builds the option lists and wires the spinner listeners. The
 * feed itself is built later, in onLazyInitView, and refresh needs liquidFeedView to be set by
 * then. The shared requestParams map carries liquidName, areaCode, sortType and styles. Each
 * refresh rewrites the filter keys and issues a new request. Clicking either spinner asks the
 * optional parent listener to scroll to the top.
 */
package com.taobao.tphome.tphome_decoration;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedView;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.common.uikit.view.TPHSelectPop;
import com.taobao.tphome.common.uikit.view.TphSpinnerView;
import com.taobao.tphome.common.userinfo.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 描述: 找店
 */
public class TPHDesignerShopListFragment extends BaseFragment<DesignerListPresenter, DesignerListPresenter.View> implements DesignerListPresenter.View {
    /**
     * Raw-typed because it holds string values and also a list under styles; the same map is given
     * to the feed builder and to every refresh request.
     */
    public HashMap requestParams;
    private ViewGroup rootView;
    /**
     * 排序
     */
    public TphSpinnerView sortSpinner;

    /**
     * 风格
     */
    public TphSpinnerView styleSpinner;
    //feed流容器
    private LiquidFeedView liquidFeedView;
    /**
     * Passed both when the feed is built and on every refresh request, so the two calls use the
     * same code.
     */
    private String msCode = "2020092202";
    private List<TPHSelectPop.OptionItem> sorts;
    /**
     * Last applied sort option; the listener compares by reference, so choosing the same item
     * object again sends no request.
     */
    private TPHSelectPop.OptionItem currentSort = null;
    private List<TPHSelectPop.OptionItem> styles;
    private TPHSelectPop.OptionItem currentStyle = null;
    /**
     * Optional host callback; spinner clicks only scroll when setParent has supplied it.
     */
    private ScrollToTopListener parent;

    {
        // Created in an instance initializer so the map exists before any lifecycle callback puts
        // keys into it.
        requestParams = new HashMap();
    }

    /**
     * Copies every intent extra, such as the areaCode later read by initFeed, into the arguments;
     * a null intent or one without extras gives an empty bundle.
     */
    public static TPHDesignerShopListFragment newInstance(Intent intent) {
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        TPHDesignerShopListFragment fragment = new TPHDesignerShopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public DesignerListPresenter createPresenter() {
        return new DesignerListPresenter();
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = (ViewGroup) inflater.inflate(R.layout.tph_fragment_designer_shop_list, container, false);

        initView();
        initData();
        return rootView;
    }

    private void initView() {
        // The lists are built only once, so when the view is recreated the existing items, their
        // selected flags and currentSort/currentStyle are kept and rebound to the new spinners.
        if (sorts == null) {
            sorts = new ArrayList<>();
            // The first argument is the value sent as sortType; the labels pair a leading
            // underscore with high-to-low, e.g. _works is works high to low and works is low to
            // high.
            sorts.add(new TPHSelectPop.OptionItem("_quanlity_score", "按推荐排序"));
            sorts.add(new TPHSelectPop.OptionItem("_works", "按作品数从高到低"));
            sorts.add(new TPHSelectPop.OptionItem("works", "按作品数从低到高"));
            sorts.add(new TPHSelectPop.OptionItem("_bid", "设计费从高到低"));
            sorts.add(new TPHSelectPop.OptionItem("bid", "设计费从低到高"));
            // Recommended order starts selected, matching the spinner title set below.
            sorts.get(0).selected = true;
            currentSort = sorts.get(0);
        }

        if (styles == null) {
            styles = new ArrayList<>();
            // ALL is a sentinel: refresh removes the styles key for it instead of sending the
            // value.
            styles.add(new TPHSelectPop.OptionItem("ALL", "全部"));
            styles.add(new TPHSelectPop.OptionItem("JP", "日式"));
            styles.add(new TPHSelectPop.OptionItem("KR", "韩式"));
            styles.add(new TPHSelectPop.OptionItem("SCANDINAVIAN", "北欧"));
            styles.add(new TPHSelectPop.OptionItem("MASHUP", "混搭"));
            styles.add(new TPHSelectPop.OptionItem("EUR", "欧式"));
            styles.add(new TPHSelectPop.OptionItem("CN", "中式"));
            styles.add(new TPHSelectPop.OptionItem("MQCLASSICAL", "明清古典"));
            styles.add(new TPHSelectPop.OptionItem("NEOCLASSICAL", "新古典"));
            styles.add(new TPHSelectPop.OptionItem("CLASSICAL", "古典"));
            styles.add(new TPHSelectPop.OptionItem("SE_ASIA", "东南亚"));
            styles.add(new TPHSelectPop.OptionItem("AM", "美式"));
            styles.add(new TPHSelectPop.OptionItem("PASTORAL", "田园"));
            styles.add(new TPHSelectPop.OptionItem("MODERN", "现代"));
            styles.add(new TPHSelectPop.OptionItem("MED", "地中海"));
            styles.add(new TPHSelectPop.OptionItem("ISLAM", "伊斯兰"));
            styles.add(new TPHSelectPop.OptionItem("INDUSTRIAL", "工业风"));
            styles.add(new TPHSelectPop.OptionItem("NEWCN", "新中式"));
            styles.add(new TPHSelectPop.OptionItem("FRENCH", "法式"));
            styles.add(new TPHSelectPop.OptionItem("LUXURIOUS", "轻奢风"));
            styles.add(new TPHSelectPop.OptionItem("VINTAGE", "复古风"));
            styles.add(new TPHSelectPop.OptionItem("OTHER", "其他"));
            styles.get(0).selected = true;
            currentStyle = styles.get(0);
        }

        sortSpinner = rootView.findViewById(R.id.spinner_sort);
        sortSpinner.setData(sorts);
        sortSpinner.setTitle("按推荐排序");
        sortSpinner.setSingleListener(new TPHSelectPop.SingleSelectListener() {
            @Override
            public void onSelected(TPHSelectPop tszsFilterPopSelect, TPHSelectPop.OptionItem item) {
                // Only a different item object triggers a refresh; reselecting the applied option
                // does nothing.
                if (currentSort == null || currentSort != item) {
                    currentSort = item;
                    refresh();
                }
            }
        });


        //风格
        styleSpinner = rootView.findViewById(R.id.spinner_style);
        styleSpinner.setData(styles);
        styleSpinner.setTitle("风格");
        styleSpinner.setShowType(TPHSelectPop.ShowType.TAG);
        styleSpinner.setSingleListener(new TPHSelectPop.SingleSelectListener() {
            @Override
            public void onSelected(TPHSelectPop tszsFilterPopSelect, TPHSelectPop.OptionItem item) {
                if (currentStyle == null || currentStyle != item) {
                    currentStyle = item;
                    refresh();
                }
            }
        });


        // Opening either spinner first asks the host to scroll back to the top, so the dropdown is
        // not shown partly off screen.
        sortSpinner.setTphSpinnerCallback(new TphSpinnerView.TphSpinnerCallback() {
            @Override
            public void onSpinnerClick() {
                if (parent != null) {
                    parent.scrollToTop();
                }
            }
        });
        styleSpinner.setTphSpinnerCallback(new TphSpinnerView.TphSpinnerCallback() {
            @Override
            public void onSpinnerClick() {
                if (parent != null) {
                    parent.scrollToTop();
                }
            }
        });
    }

    public void setParent(ScrollToTopListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLazyInitView(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Feed creation waits for lazy init, which comes after onCreateView has set rootView.
        initFeed();
    }

    private void initFeed() {
        FrameLayout feedContainer = (FrameLayout) rootView.findViewById(R.id.container);
        // Stored so that the inline adapter below can read the liquid name back out of the
        // parameter map.
        requestParams.put("liquidName", "decoration_designer_list");
        String areaCode = null;
        if (getArguments() != null) {
            areaCode = getArguments().getString("areaCode");
        }
        // 未传入地区时使用当前用户的地区
        if(TextUtils.isEmpty(areaCode)&& UserInfoManager.getInstance().getDecorationInfo()!=null){
            areaCode=""+UserInfoManager.getInstance().getCityInfo().cityCode;
        }

        // Stored even when null, which happens when neither the arguments nor the user info supply
        // an area.
        requestParams.put("areaCode", areaCode);
        // Two request adapters are registered in order, DesignerListFeedCallback last; with these
        // params both report the name decoration_designer_list.
        liquidFeedView = new LiquidFeedView.Builder("decoration_designer_list",msCode)
                .setRequestAdapter(new LiquidFeedView.RequestAdapter() {
                    @Override
                    public String getLiquidName(HashMap<String, String> stringStringHashMap) {
                        return stringStringHashMap.get("liquidName");
                    }
                })
                .setParams(requestParams)
                .setRequestAdapter(new DesignerListFeedCallback(this))
                .setContainer(feedContainer)
                .build();
        // An empty feed shows the shared empty view built by ErrorViewFactory.
        liquidFeedView.setEmptyViewProvider(new FeedsController.EmptyViewProvider() {
            @Override
            public View createEmptyView(@NonNull FeedsAdapter.Callback2 holder) {
                return ErrorViewFactory.createEmptyView(getContext());
            }
        });
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh reloads with the filters currently selected rather than resetting them.
        refresh();
    }

    private void refresh() {
        // Only the filter keys are rewritten on the shared map, so liquidName and areaCode set in
        // initFeed carry over into every request.
        requestParams.put("sortType", currentSort.id);
        if (!currentStyle.id.equals("ALL")) {
            // Sent as a one-element list, e.g. JP gives [JP]; choosing ALL removes the key so that
            // no style is sent.
            requestParams.put("styles", Collections.singletonList(currentStyle.id));
        } else {
            requestParams.remove("styles");
        }

        // Requested with the NET_ONLY strategy and the same code used when the feed was built.
        liquidFeedView.request(msCode, requestParams, NetStrategy.NET_ONLY);
    }

    private void initData() {

    }


    @Override
    public DesignerListPresenter.View getUi() {
        // The fragment itself serves as the view the presenter talks to.
        return this;
    }

    public void show(JSONArray data) {

    }

    /**
     * Implemented by the host that owns the scrolling container and supplied through setParent.
     */
    interface ScrollToTopListener {
        void scrollToTop();
    }
}
