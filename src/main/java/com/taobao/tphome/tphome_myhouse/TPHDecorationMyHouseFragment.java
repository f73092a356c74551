/*
 * Runs the decoration "my house" screen: a collapsible header with pull-to-refresh, an entrance
 * child fragment in a fixed container, and a tab strip over a pager of feed fragments. The
 * fragment is the view half of a MyHousePresenter: createPresenter builds it, getUi hands this
 * fragment back, and the presenter's HouseFeedsData reaches updateFeeds, which builds one pager
 * adapter whose pages all share one area code. Loading always goes through requestLocation: on
 * lazy init and on each pull-refresh, the permission request runs first, then the entrance
 * fragment refreshes and the presenter is asked for data. A local broadcast receiver lives from
 * initView to onDestroyView and forwards decoration or home changes to the presenter.
 */
package com.taobao.tphome.tphome_myhouse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.taobao.windvane.jsbridge.m;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.liquid_ext.feeds.FeedsAdapter;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.tablayout.ExTabLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tphome.R;
import com.taobao.tphome.tphome_decoration.TPHDesignerShopListFragment;
import com.taobao.tphome.tphome_myhouse.data.HouseFeedsData;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseEntranceFragment;
import com.taobao.tphome.tphome_myhouse.fragment.TPHMyHouseFeedFragment;
import com.taobao.tphome.tphome_myhouse.utils.MyHouseTrackUtils;
import com.taobao.tphome.tphome_myhouse.utils.TPHDesignsInfoWVPlugin;
import com.taobao.tphome.tphome_myhouse.widget.TPHMyHouseRefreshHeader;

import java.util.Collections;
import java.util.HashMap;

import app.support.AppContextHolder;
import app.support.HeaderConfig;
import tb.MyHousePresenter;
import tb.MyHouseView;
import tb.RefreshHandle;
import tb.RefreshListener;

@RouterRule({"tphome://m.tphome.com/decoration"})
public class TPHDecorationMyHouseFragment extends BaseFragment<MyHousePresenter, MyHouseView> implements AppBarLayout.OnOffsetChangedListener, MyHouseView {
    // When this holds an IpChange, each method that checks it passes its receiver and arguments to
    // ipc$dispatch and returns that result instead of running its own body. The anonymous classes
    // below each carry their own field of this kind.
    public static transient volatile IpChange $ipChange;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    private ExTabLayout tabLayout;
    private ViewPager viewPager;
    // Set in onCreateView before initView runs; every findViewById in initView reads from it, so
    // initView must never be called earlier.
    private View mRootView;
    // A new receiver is made on each initView, so each view lifetime registers exactly one;
    // onDestroyView unregisters it.
    public InnerDecoInfoUpdateReceiver decoInfoUpdateReceiver;

    // Register the JS bridge plugin for designs info.
    static {
        try {
            m.a("TPHDesignsInfoWVPlugin", TPHDesignsInfoWVPlugin.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public MyHousePresenter createPresenter() {
        IpChange ipChange = $ipChange;
        // instanceof is false for null, so with no IpChange installed the method falls through to
        // its normal body; the same check opens every method below.
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            return (MyHousePresenter) ipChange.ipc$dispatch("createPresenter.()Ltb/fyj;", new Object[]{this});
        }
        return new MyHousePresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objectArray = new Object[]{this, layoutInflater, viewGroup, bundle};
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", objectArray);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself;
        // initView must follow the assignment since it reads mRootView.
        this.mRootView = layoutInflater.inflate(R.layout.tphome_fragment_decorationmyhouse, viewGroup, false);
        this.initView();
        return this.mRootView;
    }

    private void initView() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        this.appBarLayout = (AppBarLayout) this.mRootView.findViewById(R.id.app_bar_layout);
        new HeaderConfig.HeaderConfigBuilder().setType(3).setTitle("").build().apply(this.getActivity(), this.mRootView.findViewById(R.id.headerlayout));
        this.refreshLayout = (SmartRefreshLayout) this.mRootView.findViewById(R.id.refreshLayout);
        // Load-more and overscroll bounce are turned off, so the layout only offers
        // pull-to-refresh at the top.
        this.refreshLayout.setEnableLoadmore_2(false);
        this.refreshLayout.setEnableOverScrollBounce_2(false);
        TPHMyHouseRefreshHeader refreshHeader = new TPHMyHouseRefreshHeader(this.getContext());
        this.refreshLayout.setRefreshHeader_2(refreshHeader);
        this.refreshLayout.setOnRefreshListener_2(new RefreshListener(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void onRefresh(final RefreshHandle refreshHandle) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, refreshHandle};
                    ipChange.ipc$dispatch("", objectArray);
                    return;
                }
                // Each pull waits for the permission request before anything reloads; the refresh
                // handle is captured so the callback can close the header later.
                TPHDecorationMyHouseFragment.this.requestLocation(new Runnable(){
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        boolean patched = ipChange instanceof IpChange;
                        if (patched) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // The header is closed before the reloads start, so the spinner does not
                        // wait for the entrance or presenter requests to finish.
                        refreshHandle.finishRefresh();
                        TPHDecorationMyHouseFragment.this.requestRefreshMyHouse();
                        TPHDecorationMyHouseFragment.this.getPresenter().requestData();
                    }
                });
            }
        });
        this.tabLayout = (ExTabLayout) this.mRootView.findViewById(R.id.tabLayout);
        this.viewPager = (ViewPager) this.mRootView.findViewById(R.id.viewpager);
        // With four pages and a limit of three, every page is within range of any current page
        // (from page 0, pages 1 to 3 are kept), so each page stays alive once created.
        this.viewPager.setOffscreenPageLimit(3);
        this.decoInfoUpdateReceiver = new InnerDecoInfoUpdateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_decoration_info_changed");
        intentFilter.addAction("action_home_info_changed");
        // Registered through LocalBroadcastManager, so only in-process broadcasts with these two
        // actions arrive. The receiver is an inner class holding this fragment, which is why
        // onDestroyView must unregister it.
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).registerReceiver(this.decoInfoUpdateReceiver, intentFilter);
        // The entrance fragment is committed first, then the pager is filled from the presenter's
        // current feeds data; updateFeeds needs viewPager and tabLayout, so it must stay after
        // their lookups.
        this.initMyHouse();
        this.updateFeeds(this.getPresenter().getFeedsData());
    }

    @Override
    public void onRefresh() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onRefresh.()V", new Object[]{this});
            return;
        }
        super.onRefresh();
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        // The null check covers a call before the view exists, and the isRefreshing check keeps a
        // second request from restarting a refresh already in progress.
        if (smartRefreshLayout != null && !smartRefreshLayout.isRefreshing()) {
            AppBarLayout appBarLayout = this.appBarLayout;
            if (appBarLayout != null) {
                // Expanding without animation puts the refresh header in view at once, before
                // autoRefresh starts it with zero delay.
                appBarLayout.setExpanded(true, false);
            }
            this.refreshLayout.autoRefresh(0);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
            return;
        }
        super.onLazyInitView(bundle);
        // First data load, made when the fragment is lazily initialized; it matches the
        // pull-refresh path except that there is no refresh handle to close.
        this.requestLocation(new Runnable(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                TPHDecorationMyHouseFragment.this.requestRefreshMyHouse();
                TPHDecorationMyHouseFragment.this.getPresenter().requestData();
            }
        });
    }

    private void requestLocation(Runnable runnable) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("requestLocation.(Ljava/lang/Runnable;)V", new Object[]{this, runnable});
            return;
        }
        // No permissions are listed, and the same runnable is passed to onGranted and onDenied, so
        // loading goes on whatever the user answers; the message is shown with the request.
        PermissionRequester.request(this.getActivity(), new String[0]).setMessage("\u8eba\u5e73\u5bb6\u5c06\u6839\u636e\u60a8\u7684\u4f4d\u7f6e\u5e2e\u60a8\u67e5\u627e\u9644\u8fd1\u5408\u9002\u7684\u5bb6\u5c45\u5356\u573a\u3001\u88c5\u4fee\u670d\u52a1\u7b49\u4fe1\u606f\u3002").onGranted(runnable).onDenied(runnable).start();
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        // The entrance child is told first, then the page visibility is tracked;
        // onSupportInvisible mirrors this order.
        this.dispatchFragmentVisible();
        MyHouseTrackUtils.onPageVisibilityChanged(this.getActivity(), true);
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        this.dispatchFragmentInvisible();
        MyHouseTrackUtils.onPageVisibilityChanged(this.getActivity(), false);
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        // Guarded so a view torn down before initView set the receiver does not try to unregister
        // nothing.
        if (this.decoInfoUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(this.decoInfoUpdateReceiver);
        }
        super.onDestroyView();
    }

    private void initMyHouse() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("initMyHouse.()V", new Object[]{this});
            return;
        }
        // replace keeps at most one entrance fragment in the container, and its tag is the key
        // used by requestRefreshMyHouse and both dispatch methods. commitAllowingStateLoss lets
        // the commit go through even after state was saved, at the cost of it not being restored.
        this.getChildFragmentManager().beginTransaction().replace(R.id.fl_myhouse_entrance, new TPHMyHouseEntranceFragment(), "TPHMyHouseEntranceFragment").commitAllowingStateLoss();
    }

    @Override
    public void updateFeeds(final HouseFeedsData houseFeedsData) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objectArray = new Object[]{this, houseFeedsData};
            ipChange.ipc$dispatch("updateFeeds.(Lcom/taobao/tphome/tphome_myhouse/data/a;)V", objectArray);
            return;
        }
        // A new adapter is built on every call; its pages read the houseFeedsData captured here,
        // so new data reaches the pages only through another updateFeeds call.
        FragmentStatePagerAdapter fragmentStatePagerAdapter = new FragmentStatePagerAdapter(this.getChildFragmentManager()){
            public static transient volatile IpChange $ipChange;

            @Override
            public Fragment getItem(int n) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, n};
                    return (Fragment) ipChange.ipc$dispatch("getItem.(I)Landroid/support/v4/app/Fragment;", objectArray);
                }
                // The position is used as the enum ordinal: 0 is LocalCase, 1 Decoration, 2
                // Designer through default, and 3 Customize, which falls out of the switch to the
                // last return. For example, n = 3 builds the customize list with a null category.
                switch (DecorationMyHouseFeedsType.values()[n]) {
                    default: {
                        return new TPHDesignerShopListFragment();
                    }
                    case LocalCase: {
                        return TPHMyHouseFeedFragment.newInstance(houseFeedsData.getAreaCode());
                    }
                    case Decoration: {
                        // A non-null category is passed here, so the params gain a categoryIds
                        // entry; Customize passes null and gets none.
                        return TPHDecorationMyHouseFragment.decorationShopLiquidFragment("decoration_tab_shop", "", houseFeedsData.getAreaCode());
                    }
                    case Customize: 
                }
                return TPHDecorationMyHouseFragment.decorationShopLiquidFragment("decoration_customize_list", null, houseFeedsData.getAreaCode());
            }

            @Override
            public int getCount() {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    return ((Number) ipChange.ipc$dispatch("getCount.()I", new Object[]{this})).intValue();
                }
                // The tab count follows the enum, so it is four; a new constant adds a tab and,
                // without its own case, would get the designer list.
                return DecorationMyHouseFeedsType.values().length;
            }

            @Override
            public CharSequence getPageTitle(int n) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, n};
                    return (CharSequence) ipChange.ipc$dispatch("getPageTitle.(I)Ljava/lang/CharSequence;", objectArray);
                }
                DecorationMyHouseFeedsType decorationMyHouseFeedsType = DecorationMyHouseFeedsType.values()[n];
                switch (decorationMyHouseFeedsType) {
                    default: {
                        return decorationMyHouseFeedsType.title;
                    }
                    // LocalCase uses the no-argument constructor, so its title field is null; its
                    // tab text comes from the feeds data instead.
                    case LocalCase: 
                }
                return houseFeedsData.getTitle() + "";
            }
        };
        // setupWithViewPager rebuilds the tabs from the new adapter's page titles.
        this.viewPager.setAdapter(fragmentStatePagerAdapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    @Override
    public MyHouseView getUi() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            return (MyHouseView) ipChange.ipc$dispatch("", new Object[]{this});
        }
        // The presenter talks to this fragment as its MyHouseView.
        return this;
    }

    public void onUserDecorationInfoUpdate() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("onUserDecorationInfoUpdate.()V", new Object[]{this});
            return;
        }
        // Both broadcast actions end here, so a home change and a decoration change trigger the
        // same presenter call.
        this.getPresenter().onDecorationInfoChanged();
    }

    public void requestRefreshMyHouse() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("requestRefreshMyHouse.()V", new Object[]{this});
            return;
        }
        // instanceof is also false for null, which covers the entrance commit not having run yet
        // or the child already being gone; then nothing happens.
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
        if (fragment instanceof TPHMyHouseEntranceFragment) {
            ((TPHMyHouseEntranceFragment) fragment).requestRefreshMyHouse();
        }
    }

    private void dispatchFragmentVisible() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("dispatchFragmentVisible.()V", new Object[]{this});
            return;
        }
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
        if (fragment instanceof TPHMyHouseEntranceFragment) {
            ((TPHMyHouseEntranceFragment) fragment).onParentSupportVisible();
        }
    }

    private void dispatchFragmentInvisible() {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            ipChange.ipc$dispatch("dispatchFragmentInvisible.()V", new Object[]{this});
            return;
        }
        Fragment fragment = this.getChildFragmentManager().findFragmentByTag("TPHMyHouseEntranceFragment");
        if (fragment instanceof TPHMyHouseEntranceFragment) {
            ((TPHMyHouseEntranceFragment) fragment).onParentSupportInvisible();
        }
    }

    // Static, so the built page holds no reference to this fragment; it carries only the three
    // strings, which are passed as request params and also make up the cache key.
    private static Fragment decorationShopLiquidFragment(final String liquidName, final String categoryId, final String areaCode) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objectArray = new Object[]{liquidName, categoryId, areaCode};
            return (Fragment) ipChange.ipc$dispatch("decorationShopLiquidFragment.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Landroid/support/v4/app/Fragment;", objectArray);
        }
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("liquidName", liquidName);
        if (categoryId != null) {
            // The category is wrapped in a one-element set only when present, so a null category
            // leaves the key out entirely.
            hashMap.put("categoryIds", Collections.singleton(categoryId));
        }
        hashMap.put("areaCode", areaCode);
        LiquidFeedFragment liquidFeedFragment = new LiquidFeedFragment.Builder(liquidName, "").setParams((HashMap) hashMap).build();
        liquidFeedFragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration(){
            public static transient volatile IpChange $ipChange;

            @Override
            public void handleResponse(@NonNull JSONObject response, boolean isRefresh, boolean hasMore, boolean isCache) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, response, isRefresh, isCache, hasMore};
                    ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V", objectArray);
                    return;
                }
                response.toString();
            }
        });
        liquidFeedFragment.setFirstPageRequestDecoration(new LiquidFeedFragment.FirstPageRequestDecoration(){
            public static transient volatile IpChange $ipChange;

            @Override
            public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> hashMap) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, hashMap};
                    return (HashMap) ipChange.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", objectArray);
                }
                // First-page requests are passed on unchanged to the base behavior.
                return super.decorateFirstPageRequest(hashMap);
            }

            @Override
            public String buildCacheKey(HashMap<String, String> hashMap) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, hashMap};
                    return (String) ipChange.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;", objectArray);
                }
                // String concatenation turns a null category into the text null: for the customize
                // tab the key is decoration_customize_listnull followed by the area code, so each
                // tab and area code gets its own cache entry.
                return liquidName + categoryId + areaCode;
            }
        });
        liquidFeedFragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration(){
            public static transient volatile IpChange $ipChange;

            @Override
            public View createEmptyView(@NonNull FeedsAdapter.Callback2 feedsHolder) {
                IpChange ipChange = $ipChange;
                boolean patched = ipChange instanceof IpChange;
                if (patched) {
                    Object[] objectArray = new Object[]{this, feedsHolder};
                    return (View) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/feeds/a$a;)Landroid/view/View;", objectArray);
                }
                // Relies on the callback being a LiquidFeedFragment; any other implementation
                // would fail the cast with a ClassCastException.
                return ErrorViewFactory.createEmptyView(((LiquidFeedFragment) feedsHolder).getContext());
            }
        });
        return liquidFeedFragment;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int n) {
        IpChange ipChange = $ipChange;
        boolean patched = ipChange instanceof IpChange;
        if (patched) {
            Object[] objectArray = new Object[]{this, appBarLayout, n};
            ipChange.ipc$dispatch("onOffsetChanged.(Landroid/support/design/widget/AppBarLayout;I)V", objectArray);
        }
    }

    // Non-static so it can call back into the fragment; the private constructor means only the
    // fragment creates it.
    public class InnerDecoInfoUpdateReceiver
    extends BroadcastReceiver {
        public static transient volatile IpChange $ipChange;

        private InnerDecoInfoUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            boolean patched = ipChange instanceof IpChange;
            if (patched) {
                Object[] objectArray = new Object[]{this, context, intent};
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", objectArray);
                return;
            }
            // The action is checked again even though the filter already restricts it; both
            // actions lead to the same update and any other is ignored.
            if (TextUtils.equals("action_decoration_info_changed", intent.getAction()) || TextUtils.equals("action_home_info_changed", intent.getAction())) {
                TPHDecorationMyHouseFragment.this.onUserDecorationInfoUpdate();
            }
        }
    }

    // Declaration order is the tab order: the pager maps each position to the constant with that
    // ordinal.
    public static enum DecorationMyHouseFeedsType {
        LocalCase,
        Decoration(""),
        Designer(""),
        Customize("");
        
        public static transient volatile IpChange $ipChange;
        /**
         * Set only by the one-argument constructor, so it stays null for LocalCase; getPageTitle
         * handles that case separately.
         */
        public String title;

        private DecorationMyHouseFeedsType() {
        }

        private DecorationMyHouseFeedsType(String title) {
            this.title = title;
        }
    }

}
