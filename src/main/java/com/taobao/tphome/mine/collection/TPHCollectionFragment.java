/*
 * Shows the collection page as a tab pager whose tab list comes from CollectionTabPresenter.
 * onCreateView binds the views, wires the listeners and attaches a still-empty adapter.
 * onActivityCreated then asks the presenter for tabs, and getTabDataSuccess fills the shared
 * titles and fragments lists that the adapter and the tab labels read from. A manage mode, toggled
 * by the manage button or by a true "collectionState" update from StateHubManager, hides the tabs,
 * locks paging and tells the current page to show its bottom panel. currentPosition is kept by the
 * page listener and picks the tab that manage mode and click tracking refer to. Every method
 * except the empty onTabReselected forwards to the $ipChange hook when one is set.
 */
package com.taobao.tphome.mine.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.uikit.view.AdaptiveTabLayout;
import com.taobao.tphome.mine.collection.base.TPHCollectionBaseFragment;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.tphome.mine.collection.views.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.StateListener;

public class TPHCollectionFragment extends BaseFragment<CollectionTabPresenter, CollectionTabPresenter.TabView2> implements CollectionTabPresenter.TabView2, StateListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Created once in initTabLayout, it reads fragments and titles on every call, so both lists
     * must change together and be followed by notifyDataSetChanged.
     */
    private FragmentPagerAdapter adapter;
    /**
     * Index of the selected page. Only onPageSelected sets it, and it starts at 0, which is the
     * first page.
     */
    private int currentPosition;
    /**
     * Holds one page fragment per tab, in the same order and at the same indices as titles.
     */
    private List<TPHCollectionBaseFragment> fragments;
    /**
     * True while manage mode is on; only clickManager flips it.
     */
    private boolean isManageing;
    private LinearLayout ll_back;
    private LinearLayout ll_manage_btn;
    private AdaptiveTabLayout tabLayout;
    /**
     * Remembers which tab layout already has the selection listener, so setUpTabLayout adds it
     * only once. onDestroyView clears it.
     */
    private AdaptiveTabLayout tabLayoutWithListener;
    /**
     * Tab entries in page order: getPageTitle reads name, and tracking reads tab.
     */
    private List<CommonTabEntry> titles;
    private TextView tv_manage;
    private TextView tv_manage_title;
    /**
     * During manage mode, setScrollble(false) turns swiping off for this pager.
     */
    private NoScrollViewPager viewPager;

    public static TPHCollectionFragment newInstance(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TPHCollectionFragment) ipChange.ipc$dispatch("newInstance.(Landroid/content/Intent;)Lcom/taobao/tphome/mine/collection/TPHCollectionFragment;", new Object[]{intent});
        }
        TPHCollectionFragment fragment = new TPHCollectionFragment();
        // The extras bundle becomes the fragment's arguments only when the intent and its extras
        // are both non-null. Otherwise no arguments are set.
        if (intent != null && intent.getExtras() != null) {
            fragment.setArguments(intent.getExtras());
        }
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityCreated(bundle);
            // Tabs are requested here, after onCreateView has created the adapter and the pager,
            // so the success callback finds them in place.
            getPresenter().requestTabs();
            return;
        }
        ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Views are bound first because initListener and initTabLayout both use the bound
            // fields.
            View inflate = layoutInflater.inflate(R.layout.fragment_tph_collection, viewGroup, false);
            initView(inflate);
            initListener();
            initTabLayout();
            return inflate;
        }
        return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, layoutInflater, viewGroup, bundle});
    }

    private void initView(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
            this.tabLayout = (AdaptiveTabLayout) view.findViewById(R.id.tabLayout);
            this.tv_manage_title = (TextView) view.findViewById(R.id.tv_manage_title);
            this.ll_manage_btn = (LinearLayout) view.findViewById(R.id.ll_manage_btn);
            this.tv_manage = (TextView) view.findViewById(R.id.tv_manage);
            this.viewPager = (NoScrollViewPager) view.findViewById(R.id.viewPager);
            return;
        }
        ipChange.ipc$dispatch("initView.(Landroid/view/View;)V", new Object[]{this, view});
    }

    private void initListener() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Back finishes the host activity. When _mActivity is null the click does nothing.
            this.ll_back.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (TPHCollectionFragment.this._mActivity != null) {
                            TPHCollectionFragment.this._mActivity.finish();
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            this.ll_manage_btn.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TPHCollectionFragment.this.clickManager();
                        return;
                    }
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                }
            });
            // Subscribes to two keys of the "collection" group. onStateUpdate handles both, and
            // onDestroyView removes both.
            StateHubManager.getInstance().subscribe("collection", "collectionManagerShow", this);
            StateHubManager.getInstance().subscribe("collection", "collectionState", this);
            return;
        }
        ipChange.ipc$dispatch("initListener.()V", new Object[]{this});
    }

    private void clickManager() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Leaving manage mode restores the "管理" label, hides the header title, shows the tabs
            // again and re-enables swiping.
            if (this.isManageing) {
                this.tv_manage.setText("管理");
                this.tv_manage_title.setVisibility(8);
                this.tabLayout.setVisibility(0);
                this.viewPager.setScrollble(true);
                this.isManageing = false;
            } else {
                // Entering manage mode builds the header from the current tab name: a tab named X
                // gives "X管理". When currentPosition is out of range, the previous header text is
                // kept.
                int i = this.currentPosition;
                if (i >= 0 && i < this.titles.size()) {
                    this.tv_manage_title.setText(String.format("%s管理", this.titles.get(this.currentPosition).name));
                }
                this.tv_manage_title.setVisibility(0);
                this.tabLayout.setVisibility(8);
                this.tv_manage.setText("完成");
                this.viewPager.setScrollble(false);
                this.isManageing = true;
            }
            // Runs after the flag has flipped, so the page receives the new mode: true shows its
            // bottom panel, false hides it.
            this.fragments.get(this.currentPosition).showBottomPanel(this.isManageing);
            int i2 = this.currentPosition;
            // The click is tracked with the current tab's tab value as cardType, but only when the
            // index is inside titles.
            if (i2 >= 0 && i2 < this.titles.size()) {
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("cardType", this.titles.get(this.currentPosition).tab);
                EventTrackUtils.trackClickEvent("Page_collection", "clickManage", hashMap);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("clickManager.()V", new Object[]{this});
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Page exposure is sent with true here and with false in onPause, using the same page
            // name and id string, so the two calls pair up.
            EventTrackUtils.trackPageEvent(this._mActivity, "Page_collection", true, "b69924069");
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            EventTrackUtils.trackPageEvent(this._mActivity, "Page_collection", false, "b69924069");
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    private void initTabLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The null checks let repeated calls reuse the existing lists and adapter instead of
            // replacing them.
            if (this.fragments == null) {
                this.fragments = new ArrayList<>();
            }
            if (this.titles == null) {
                this.titles = new ArrayList<>();
            }
            if (this.adapter == null) {
                // getItem, getCount and getPageTitle read the outer lists directly, so the pager
                // picks up a rebuilt tab list once notifyDataSetChanged is called.
                this.adapter = new FragmentPagerAdapter(getFragmentManager()) {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public Fragment getItem(int i) {
                        IpChange ipChange = $ipChange;
                        return (ipChange == null || !(ipChange instanceof IpChange)) ? (Fragment) TPHCollectionFragment.this.fragments.get(i) : (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroid/support/v4/app/Fragment;", new Object[]{this, new Integer(i)});
                    }

                    @Override
                    public int getCount() {
                        IpChange ipChange = $ipChange;
                        return (ipChange == null || !(ipChange instanceof IpChange)) ? TPHCollectionFragment.this.fragments.size() : ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
                    }

                    @Override
                    public CharSequence getPageTitle(int i) {
                        IpChange ipChange = $ipChange;
                        return (ipChange == null || !(ipChange instanceof IpChange)) ? ((CommonTabEntry) TPHCollectionFragment.this.titles.get(i)).name : (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", new Object[]{this, new Integer(i)});
                    }
                };
            }
            this.viewPager.setAdapter(this.adapter);
            // Up to five pages on each side of the current page are kept alive, so switching
            // between nearby tabs does not rebuild them.
            this.viewPager.setOffscreenPageLimit(5);
            // setUpTabLayout runs after the pager is linked, so it styles the tabs that this link
            // produced.
            this.tabLayout.setupWithViewPager(this.viewPager);
            setUpTabLayout();
            this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onPageScrolled(int i, float f, int i2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return;
                    }
                    ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(i), new Float(f), new Integer(i2)});
                }

                @Override
                public void onPageSelected(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The only place currentPosition changes; clickManager and the tab-click
                        // tracking both read it.
                        TPHCollectionFragment.this.currentPosition = i;
                        return;
                    }
                    ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(i)});
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(i)});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("initTabLayout.()V", new Object[]{this});
    }

    @Override
    public CollectionTabPresenter createPresenter() {
        IpChange ipChange = $ipChange;
        // Each fragment creates its own presenter.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? new CollectionTabPresenter() : (CollectionTabPresenter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mine/collection/a;", new Object[]{this});
    }

    @Override
    public void getTabDataSuccess(List<CommonTabEntry> list) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null or empty list is ignored, and the tabs already shown stay in place.
            if (list != null && !list.isEmpty()) {
                this.titles.clear();
                this.fragments.clear();
                // Null entries are skipped, so the page count can be smaller than list.size(). For
                // example, [A, null, B] gives two pages, A at 0 and B at 1, with both lists still
                // aligned.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i) != null) {
                        TPHCollectionBaseFragment fragment = new TPHCollectionBaseFragment();
                        fragment.setTabEntry(list.get(i));
                        this.fragments.add(fragment);
                        this.titles.add(list.get(i));
                    }
                }
                FragmentPagerAdapter fragmentPagerAdapter = this.adapter;
                if (fragmentPagerAdapter != null) {
                    // The adapter is notified only after both lists are rebuilt, so getCount and
                    // getItem agree.
                    fragmentPagerAdapter.notifyDataSetChanged();
                }
                // After the reload the pager jumps back to the first page, and the tabs are styled
                // again because the tab set was rebuilt.
                this.viewPager.setCurrentItem(0);
                setUpTabLayout();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("getTabDataSuccess.(Ljava/util/List;)V", new Object[]{this, list});
    }

    @Override
    public void getTabDataFailed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // On failure the page is left as it is, with whatever tabs it already had.
            return;
        }
        ipChange.ipc$dispatch("getTabDataFailed.()V", new Object[]{this});
    }

    @Override
    public CollectionTabPresenter.TabView2 getUi() {
        IpChange ipChange = $ipChange;
        // The fragment itself is the view that the presenter reports back to.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this : (CollectionTabPresenter.TabView2) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mine/collection/a$a;", new Object[]{this});
    }

    public void setUpTabLayout() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // When the tab layout has exactly one child view, its indicator is hidden.
            if (this.tabLayout.getChildCount() == 1) {
                this.tabLayout.hideTabIndicator();
            }
            for (int i = 0; i < this.tabLayout.getTabCount(); i++) {
                ExTabLayout.Tab tabAt = this.tabLayout.getTabAt(i);
                if (tabAt != null) {
                    // Each tab gets a new TextView showing its text: 16dp, bold, wrap-content size
                    // and grey, or dark for the selected tab. The tab's position is stored as the
                    // view's tag.
                    TextView textView = new TextView(this.tabLayout.getContext());
                    tabAt.setCustomView(textView);
                    textView.getLayoutParams().width = -2;
                    textView.getLayoutParams().height = -2;
                    textView.setText(tabAt.getText());
                    textView.setTextSize(1, 16.0f);
                    textView.setTag(Integer.valueOf(i));
                    textView.setTypeface(null, 1);
                    textView.setTextColor(Color.parseColor("#B5B5B5"));
                    if (i == this.tabLayout.getSelectedTabPosition()) {
                        textView.setTextColor(Color.parseColor("#3C3C3C"));
                    }
                }
            }
            // setUpTabLayout runs both at setup and after each data load. This guard adds the
            // selection listener once per tab layout, so every tab switch is tracked exactly once.
            if (this.tabLayoutWithListener == this.tabLayout) {
                return;
            }
            this.tabLayoutWithListener = this.tabLayout;
            this.tabLayout.addOnTabSelectedListener(new ExTabLayout.OnTabSelectedListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onTabSelected(ExTabLayout.Tab tab) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (tab != null) {
                            TextView textView = (TextView) tab.getCustomView();
                            if (textView != null) {
                                // Selected text turns dark; onTabUnselected sets it back to grey,
                                // matching the colors set when the tabs were styled.
                                textView.setTextColor(Color.parseColor("#3C3C3C"));
                            }
                            // Tracking takes the tab value from currentPosition, not from the tab
                            // passed in, and is skipped when that index is outside titles.
                            if (TPHCollectionFragment.this.currentPosition >= 0 && TPHCollectionFragment.this.currentPosition < TPHCollectionFragment.this.titles.size()) {
                                Map<String, String> hashMap = new HashMap<>();
                                hashMap.put("cardType", ((CommonTabEntry) TPHCollectionFragment.this.titles.get(TPHCollectionFragment.this.currentPosition)).tab);
                                EventTrackUtils.trackClickEvent("Page_collection", "clickTab", hashMap);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                }

                @Override
                public void onTabUnselected(ExTabLayout.Tab tab) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        if (tab != null) {
                            TextView textView = (TextView) tab.getCustomView();
                            if (textView != null) {
                                textView.setTextColor(Color.parseColor("#B5B5B5"));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/view/tablayout/ExTabLayout$d;)V", new Object[]{this, tab});
                }

                @Override
                public void onTabReselected(ExTabLayout.Tab tab) {
                }
            });
            return;
        }
        ipChange.ipc$dispatch("setUpTabLayout.()V", new Object[]{this});
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroyView();
            // Removes both subscriptions made in initListener, and clears the listener guard so a
            // rebuilt view adds its own listener.
            StateHubManager.getInstance().unsubscribe("collection", "collectionManagerShow", this);
            StateHubManager.getInstance().unsubscribe("collection", "collectionState", this);
            this.tabLayoutWithListener = null;
            return;
        }
        ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
    }

    @Override
    public void onStateUpdate(String str, Object obj) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // c starts at 65535, meaning no key matched. The hash code narrows the key and equals
            // confirms it, so c becomes 0 for "collectionManagerShow" and 1 for "collectionState".
            char c = 65535;
            int hashCode = str.hashCode();
            if (hashCode != -2005529908) {
                if (hashCode == 1049401491 && str.equals("collectionState")) {
                    c = 1;
                }
            } else if (str.equals("collectionManagerShow")) {
                c = 0;
            }
            if (c != 0) {
                // A true "collectionState" toggles manage mode through clickManager, just like
                // tapping the button. A false or non-Boolean value does nothing.
                if (c == 1 && (obj instanceof Boolean) && ((Boolean) obj).booleanValue()) {
                    clickManager();
                }
            } else if (obj instanceof Boolean) {
                if (((Boolean) obj).booleanValue()) {
                    this.ll_manage_btn.setVisibility(0);
                } else {
                    this.ll_manage_btn.setVisibility(8);
                }
            }
        } else {
            ipChange.ipc$dispatch("onStateUpdate.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, str, obj});
        }
    }
}
