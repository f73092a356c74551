/*
 * Colour selection screen. onCreate reads the property values, the series names and the pid from
 * the arguments and groups the values into an insertion-ordered map under a localized "all" label
 * and then each series; onCreateView builds the list, the title bar and the bottom bar. All three
 * widgets report to a ColorSelectPresenter that is built with this fragment as its
 * ColorSelectCallback, and the overridden handle methods here act on title clicks, item clicks and
 * filter visibility changes. The series filter panel is created on the first title click and is
 * then only shown or hidden; picking a series swaps the list data to that group and sets the
 * title. lastCheckedProperty keeps track of one checked value at a time.
 */
package com.taobao.tao.sku.view.maccolor;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.tao.sku.entity.model.ColorSeriesModel;
import com.taobao.tao.sku.widget.maccolor.ColorListDivider;
import com.taobao.tao.sku.widget.maccolor.MacColorSelectTitleBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import tb.AnimationUtils;

/**
 * Mac-颜色分页
 * Fragment部分
 */
public class MacColorSelectFragment extends Fragment implements ColorSelectCallback {

    /**
     * Keys are in insertion order: the "all" label first, then series in allSeries order, with a
     * series present only if some value matches it. The "all" entry is the same list object as
     * defaultAllPropertyValues.
     */
    private LinkedHashMap<String, ArrayList<SkuBaseNode.SkuPropertyValue>> colorSeriesMap;

    private ArrayList<SkuBaseNode.SkuPropertyValue> defaultAllPropertyValues;

    private MacColorFilterFragment filterFragment;

    private MacColorSelectTitleBar titleBar;
    private RelativeLayout rlBottomBarContainer;
    private RelativeLayout colorSeriesFilterContainer;

    private RecyclerView recyclerView;
    private ColorSelectAdapter adapter;
    private ArrayList<String> allSeries;
    private String propertyPid;
    private ColorSelectPresenter presenter;

    private BottomBarView bottomBar;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(2131494153, container, false);
        initView(root);
        setRecyclerView();
        setViewListener();
        setBottomBarTipsInfo();
        return root;
    }


    /**
     * Runs before onCreateView, so the presenter and the map exist when the views are wired up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        convertToColorSeriesMap();
    }


    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            try {
                // A missing key or a failed cast is swallowed and leaves the field null; the
                // presenter is still built, possibly with a null pid.
                defaultAllPropertyValues = (ArrayList<SkuBaseNode.SkuPropertyValue>) arguments.getSerializable("propertyValues");
                allSeries = (ArrayList<String>) arguments.getSerializable("colorSeries");
                propertyPid = arguments.getString("propertyPid");
            } catch (Exception e) {
            }
        }
        presenter = new ColorSelectPresenter(this, propertyPid);
    }


    private void convertToColorSeriesMap() {
        // When either list is missing, colorSeriesMap stays null.
        if (defaultAllPropertyValues == null || allSeries == null) {
            return;
        }
        colorSeriesMap = new LinkedHashMap<>();
        String all = getActivity().getString(2131758331);
        colorSeriesMap.put(all, defaultAllPropertyValues);
        //  按照 allSeries 的顺序分组
        for (String series : allSeries) {
            for (SkuBaseNode.SkuPropertyValue v : defaultAllPropertyValues) {
                if (TextUtils.equals(series, v.colorSeries)) {
                    if (colorSeriesMap.containsKey(series)) {
                        colorSeriesMap.get(series).add(v);
                    } else {
                        ArrayList<SkuBaseNode.SkuPropertyValue> list = new ArrayList<>();
                        list.add(v);
                        colorSeriesMap.put(series, list);
                    }
                }
            }
        }
    }


    private void initView(View root) {
        titleBar = (MacColorSelectTitleBar) root.findViewById(2131366238);
        colorSeriesFilterContainer = (RelativeLayout) root.findViewById(2131362613);
        recyclerView = (RecyclerView) root.findViewById(2131365212);
        rlBottomBarContainer = (RelativeLayout) root.findViewById(2131365282);
        // BottomBarView draws into the container, while this fragment controls the container's
        // visibility.
        bottomBar = new BottomBarView(rlBottomBarContainer, getActivity());
    }

    private void setRecyclerView() {
        // The list starts with every value, which is the same list as the "all" group.
        adapter = new ColorSelectAdapter(getActivity(), recyclerView, defaultAllPropertyValues);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new ColorListDivider(getActivity(), 1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    private void setViewListener() {
        titleBar.setTitleBarClickListener(presenter);
        adapter.setColorItemClickListener(presenter);
        bottomBar.setBottomBarListener(presenter);
    }

    /**
     * The first value with hasChecked set is shown in the bottom bar and becomes
     * lastCheckedProperty; any later checked values are ignored.
     */
    private void setBottomBarTipsInfo() {
        if (defaultAllPropertyValues == null) {
            return;
        }
        int size = defaultAllPropertyValues.size();
        for (int i = 0; i < size; i++) {
            SkuBaseNode.SkuPropertyValue value = defaultAllPropertyValues.get(i);
            if (value.hasChecked) {
                lastCheckedProperty = value;
                setBottomBarVisible(value);
                break;
            }
        }
    }

    /**
     * Three states: with no panel yet, one is created, and it animates itself in once its view
     * exists; an open panel is hidden; a hidden panel is shown.
     */
    private void handleTitleBarClick() {
        if (filterFragment == null) {
            createFilterFragment();
        } else if (filterFragment.isDialogHasShow()) {
            hideFilterFragment();
        } else {
            showFilterFragment();
        }
    }


    private void createFilterFragment() {
        if (getActivity() == null) {
            return;
        }
        // getAllColorSeries iterates colorSeriesMap, so the grouping from onCreate must have
        // produced a map.
        filterFragment = MacColorFilterFragment.newInstance(getAllColorSeries());
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Targets the same view id as colorSeriesFilterContainer, so the panel lives inside that
        // container.
        transaction.replace(2131362613, filterFragment, null);
        transaction.commitAllowingStateLoss();

        colorSeriesFilterContainer.setVisibility(View.VISIBLE);
        // The listeners are set after the commit, but the commit is carried out later, so they are
        // in place before the panel's onViewCreated reads them.
        setColorFilterItemClickListener();
        filterFragment.setVisibilityChangedListener(presenter);
    }


    /**
     * Builds one model per map entry with the group size; with the example map this gives all 3,
     * red 2 and nude 1, with "all" first.
     */
    private ArrayList<ColorSeriesModel> getAllColorSeries() {
        ArrayList<ColorSeriesModel> colorSeriesModels = new ArrayList<>();
        for (Map.Entry<String, ArrayList<SkuBaseNode.SkuPropertyValue>> entry : colorSeriesMap.entrySet()) {
            String series = entry.getKey();
            colorSeriesModels.add(new ColorSeriesModel(series, entry.getValue().size()));
        }
        return colorSeriesModels;
    }


    private void setColorFilterItemClickListener() {
        filterFragment.setColorFilterItemClickListener(new ColorFilterAdapter.ColorFilterItemClickListener() {
            @Override
            public void onColorFilterItemClick(String colorSeries) {
                hideFilterFragment();
                // The clicked key comes from the map's own keys, so the lookup finds a group.
                adapter.updateData(colorSeriesMap.get(colorSeries));
                if (titleBar != null) {
                    titleBar.setTitle(colorSeries);
                }
            }
        });
    }

    private void showFilterFragment() {
        if (getActivity() == null) {
            return;
        }
        colorSeriesFilterContainer.setVisibility(View.VISIBLE);
        filterFragment.showFragment();
    }

    /**
     * The panel's own hide and the container's hide run together, and the container becomes GONE
     * at the end so it no longer covers the list.
     */
    private void hideFilterFragment() {
        if (getActivity() == null) {
            return;
        }
        filterFragment.hideFragment();
        AnimationUtils.animateHide(colorSeriesFilterContainer, 300, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                colorSeriesFilterContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void handleColorFilterVisibilityChanged(boolean visible) {
        if (titleBar != null) {
            titleBar.titleArrowChanged(visible);
        }
    }

    /**
     * One checked value shared across all groups, because every group holds the same value
     * objects.
     */
    private SkuBaseNode.SkuPropertyValue lastCheckedProperty;

    private void cancelLastCheckedProperty() {
        if (lastCheckedProperty != null) {
            lastCheckedProperty.hasChecked = false;
        }
    }


    /**
     * The bottom bar is bound to the new value first, then the previous value's hasChecked flag is
     * cleared, and then the new value is remembered.
     */
    @Override
    public void handleColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue stockPropertyValue) {
        setBottomBarVisible(stockPropertyValue);
        cancelLastCheckedProperty();
        lastCheckedProperty = stockPropertyValue;
    }

    /**
     * The bottom bar appears on the first choice and is rebound on every later one.
     */
    private void setBottomBarVisible(SkuBaseNode.SkuPropertyValue stockPropertyValue) {
        if (rlBottomBarContainer.getVisibility() == View.GONE) {
            rlBottomBarContainer.setVisibility(View.VISIBLE);
        }
        bottomBar.bindData(stockPropertyValue);
    }


    @Override
    public void handleTitleClick() {
        handleTitleBarClick();
    }

    /**
     * Every back press clears the last checked flag, even one that only closes the panel; returns
     * true when an open panel was hidden, so the activity does not close.
     */
    public boolean onBackPressed() {
        cancelLastCheckedProperty();
        if (filterFragment != null && filterFragment.isDialogHasShow()) {
            hideFilterFragment();
            return true;
        }
        return false;
    }
}
