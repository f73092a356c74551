/*
 * Hosts a tabbed pager of feed list pages for the feedIds passed in its arguments. After the view
 * is built and wired, the first lazy init asks the CollectionListLoader presenter to load those
 * feeds and shows the loading state; getUi hands the presenter this fragment as its view.
 * renderTab rebuilds the shared fragments and titles lists that back the pager adapter, creating
 * one page per tab. Page data, empty and end-of-list calls are forwarded only to the first page. A
 * failed refresh switches the state view to error, whose retry reloads the same feedIds.
 */
package com.taobao.tphome.mine.imlike;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.R;
import com.taobao.tphome.common.uikit.view.AdaptiveTabLayout;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.tphome.mine.imlike.ui.TPHImLikeItemFragment;

import java.util.ArrayList;
import java.util.List;

import app.support.CollectionListLoader;

public class TPHImLikeMainFragment extends BaseFragment<CollectionListLoader, TPHImLikeView> implements
        TPHImLikeView {
    private LinearLayout ll_back;
    private RelativeLayout rl_tab;
    private AdaptiveTabLayout adaptiveTabLayout;
    private ViewPager viewPager;
    private TPHomeStateCommonView commonView;
    /**
     * Backs both the pager adapter and the forwarding methods; entries are added together with
     * titles, so the two lists stay index-aligned.
     */
    private List<TPHImLikeItemFragment> fragments;
    private List<String> titles;
    private FragmentStatePagerAdapter adapter;
    /**
     * Read once in onCreate and reused for every load and retry; null when the arguments lack it.
     */
    private String feedIds;


    public static TPHImLikeMainFragment newInstance(Bundle bundle) {
        TPHImLikeMainFragment fragment = new TPHImLikeMainFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            feedIds = getArguments().getString("feedIds");
        }

    }

    @Override
    public CollectionListLoader createPresenter() {
        return new CollectionListLoader();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tph_imlike_tab_fragment, container, false);
        // The three init steps need this order: initView finds the views that initTablayout and
        // initListener then use, and calls on those still-null fields would throw otherwise.
        initView(view);
        initTablayout();
        initListener();
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        getPresenter().loadFeeds(feedIds);
        // 0: loading state
        commonView.setState(0);
    }

    private void initView(View view) {
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        adaptiveTabLayout = (AdaptiveTabLayout) view.findViewById(R.id.tab_punch);
        viewPager = view.findViewById(R.id.vp_punch_list);
        commonView = (TPHomeStateCommonView) view.findViewById(R.id.view_state);
        rl_tab = (RelativeLayout) view.findViewById(R.id.rl_tab);
    }


    private void initTablayout() {
        // Each list and the adapter are created only once, so calling this again keeps the
        // existing data and adapter instance.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
        }
        if (adapter == null) {
            // The adapter reads the live lists on each call, so renderTab only has to mutate them
            // and call notifyDataSetChanged; getItem hands the pager the stored fragment rather
            // than building one.
            adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            };
        }
        viewPager.setAdapter(adapter);
        adaptiveTabLayout.setupWithViewPager(viewPager);
        setUpTabLayout();
    }

    public void setUpTabLayout() {
        if (adaptiveTabLayout.getChildCount() == 1) {
            adaptiveTabLayout.hideTabIndicator();
        }
        for (int i = 0; i < adaptiveTabLayout.getTabCount(); i++) {
            ExTabLayout.Tab tabAt = adaptiveTabLayout.getTabAt(i);
            if (tabAt != null) {
                // Each tab gets a bold 16dp TextView as its custom view, tagged with its position;
                // it starts gray and only the selected tab turns dark gray, matching the colors
                // the listener below applies.
                TextView textView = new TextView(adaptiveTabLayout.getContext());
                tabAt.setCustomView(textView);
                // A freshly built TextView has no layout params, so these lines rely on
                // setCustomView having attached it first.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tabAt.getText());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setTag(i);
                textView.setTextColor(Color.parseColor("#B5B5B5"));
                textView.setTypeface(null, Typeface.BOLD);
                if (i == adaptiveTabLayout.getSelectedTabPosition()) {
                    textView.setTextColor(Color.parseColor("#3C3C3C"));
                }
            }
        }
        // Swaps text color on selection changes; it casts the custom view, so it assumes each
        // tab's custom view is the TextView set above.
        adaptiveTabLayout.addOnTabSelectedListener(new ExTabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(ExTabLayout.Tab tab) {
                if (tab != null) {
                    TextView tabView = (TextView) tab.getCustomView();
                    if (tabView != null) {
                        tabView.setTextColor(Color.parseColor("#3C3C3C"));
                    }
                }
            }

            @Override
            public void onTabUnselected(ExTabLayout.Tab tab) {
                if (tab != null) {
                    TextView tabView = (TextView) tab.getCustomView();
                    if (tabView != null) {
                        tabView.setTextColor(Color.parseColor("#B5B5B5"));
                    }
                }
            }

            @Override
            public void onTabReselected(ExTabLayout.Tab tab) {
            }
        });
    }

    private void initListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // getActivity can be null once the fragment is
                                           // detached, so the click is ignored then.
                                           if (getActivity() != null) {
                                               getActivity().finish();
                                           }
                                       }
                                   }
        );

        commonView.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
            @Override
            public void onRetry() {
                getPresenter().loadFeeds(feedIds);
            }
        });
    }

    @Override
    public void showEmptyView() {
        // Empty, first-page and load-more-end calls go only to the first page, and are dropped if
        // renderTab has not yet filled the list.
        if (fragments != null && fragments.size() > 0) {
            fragments.get(0).showEmptyView();
        }
    }

    public void showErrorView() {
        // 1: error state
        commonView.setState(1);
    }


    @Override
    public TPHImLikeView getUi() {
        return this;
    }


    @Override
    public void renderFirstPage(JSONArray result) {
        if (fragments != null && fragments.size() > 0) {
            fragments.get(0).renderFirstPage(result);
        }
    }


    @Override
    public void showLoadMoreEnd(boolean hidden) {
        if (fragments != null && fragments.size() > 0) {
            fragments.get(0).showLoadMoreEnd(hidden);
        }
    }

    @Override
    public void onRefreshFailed() {
        showErrorView();
    }

    @Override
    public void onLoadMoreFailed() {

    }

    @Override
    public void renderTab(List<CommonTabEntry> list) {
        // 3: content state, hides the loading/error overlay
        commonView.setState(3);
        // Example: entries [A, null, B] give two pages with indexes 0 and 2 and titles A and B,
        // since null entries are skipped but setIndex keeps the list position.
        if (list != null && !list.isEmpty()) {
            rl_tab.setVisibility(View.VISIBLE);
            // Both lists are cleared together so position i in the adapter still pairs
            // fragments.get(i) with titles.get(i).
            titles.clear();
            fragments.clear();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    TPHImLikeItemFragment fragment = new TPHImLikeItemFragment();
                    fragment.setTabEntry(list.get(i));
                    fragment.setIndex(i);
                    fragments.add(fragment);
                    titles.add(list.get(i).name);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // After the rebuild, page 0 is shown and setUpTabLayout restyles the new tabs.
            viewPager.setCurrentItem(0);
            setUpTabLayout();
        } else {
            titles.clear();
            fragments.clear();
            TPHImLikeItemFragment fragment = new TPHImLikeItemFragment();
            fragment.setIndex(0);
            fragments.add(fragment);
            titles.add("default");
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            viewPager.setCurrentItem(0);
            rl_tab.setVisibility(View.GONE);
        }
    }

    @Override
    public void renderNextPage(JSONArray result) {

    }
}
