/*
 * Hosts the app's main screen: a bottom bar of tabs over one container in which each tab's child
 * fragment is loaded, shown and hidden. onCreateView builds the bar and one red-dot listener per
 * tab from the current MainTabModel. onActivityCreated then registers the unread-message receiver
 * and the state listener, and calls initFragment. initFragment creates, or finds again, a fragment
 * for each tab and records it by tab index in mFragments, by class in mTabFragmentClass, and by
 * tag in the static mainTabMap. Taps, back presses, login results and state updates all reach
 * setCurrentFragment, mostly through showFragment and showHideFragmentAtPosition, and it keeps
 * mCurFragment and mCurIndex current.
 */
package com.taobao.tphome.homepage.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.browser.fragment.WebFragment;
import com.taobao.homeai.browser.fragment.weexfragment.WeexFragment;
import com.taobao.homeai.event.LoginEvent;
import com.taobao.homeai.foundation.alarm.AlarmUtil;
import com.taobao.homeai.foundation.base.BaseFragmentActivity;
import com.taobao.homeai.foundation.utils.SharedPreferencesUtils;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.utils.HomeUserManager;
import com.taobao.homeai.utils.RedDotManager;
import com.taobao.homeai.view.HomeToast;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;
import com.taobao.orange.d;
import com.taobao.router.annotation.RouterRule;
import com.taobao.router.core.Router;
import com.taobao.tao.AppExitHelper;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.R;
import com.taobao.tphome.common.bottombar.maintab.MainTabManager;
import com.taobao.tphome.common.bottombar.maintab.MainTabModel;
import com.taobao.tphome.common.bottombar.maintab.MainTabRedDotConfig;
import com.taobao.tphome.common.bottombar.view.BottomBar;
import com.taobao.tphome.common.bottombar.view.BottomBarLargeTab;
import com.taobao.tphome.common.bottombar.view.BottomBarTab;
import com.taobao.tphome.common.launcher.LauncherStageTime;
import com.taobao.tphome.growth.user.TabMessenger;
import com.taobao.tphome.homepage.FragmentRegistry;
import com.taobao.tphome.homepage.OrangeConfigSync;
import com.taobao.tphome.launcher.InitIHomeApp;
import com.ut.mini.UTAnalytics;
import com.youku.asyncview.AsyncViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragment;

import app.support.LocationLoader;
import app.support.PageTracker;
import app.support.StateListener;

/**
 * The router maps this main URL to the fragment; its tab query parameter names the tab to open,
 * and getTabParams reads it back from the stored full_path argument.
 */
@RouterRule("tphome://m.tphome.com/main?tab=[tab]")
public class MainFragment extends SupportFragment implements LoginEvent.LoginListener<MainTabModel.TabModel> {

    private static final String TAG = "MainFragment11";

    /**
     * Window for the double back press: a second press on the first tab within 2000 ms of the
     * previous one exits.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last first back press; 0 puts any real press far outside WAIT_TIME, so the first
     * press only shows the toast.
     */
    private long touchTime = 0;
    /**
     * Stays -1 until setCurrentFragment succeeds; onResume reports a page only for an index within
     * range.
     */
    private int mCurIndex = -1;
    private BottomBar mBottomBar;
    /**
     * Indexed by TabModel.getIndex() and sized to the tab count; a slot stays null for a tab with
     * no URI or one whose fragment could not be built.
     */
    private ISupportFragment[] mFragments;
    private ISupportFragment mCurFragment;
    /**
     * Records each tab's fragment class by index, so a later initFragment can find the existing
     * child fragments instead of building new ones.
     */
    private SparseArray<Class<? extends ISupportFragment>> mTabFragmentClass = new SparseArray<>();
    private MainTabModel mainTabModel;
    private List<String> preLoadTags = null;
    /**
     * Non-null only while a login started from a login-required tab is pending; onLoginEvent
     * clears it.
     */
    private LoginEvent<MainTabModel.TabModel> mLoginEvent;

    /**
     * Kept so that onDestroyView can remove every listener that initView registered with
     * RedDotManager.
     */
    private List<TabRedDotListener> mOnRedDotChangedListeners = new ArrayList<>();
    /**
     * Tag-to-index map; it is static, so entries written by one instance stay visible to later
     * instances, and only the creating branch of initFragment fills it.
     */
    private static HashMap<String, Integer> mainTabMap = new HashMap<>();
    private static String SPMA = AppPackageInfo.SPMA;

    /**
     * A null intent or an intent without data gives empty arguments, so getTabParams falls back to
     * its default tab.
     */
    public static MainFragment newInstance(@Nullable Intent intent) {
        String data = null;
        if (intent != null && intent.getData() != null) {
            data = intent.getData().toString();
        }
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(data)) {
            bundle.putString("full_path", data);
        }
        MainFragment fragment = new MainFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses a view prepared ahead by AsyncViewHelper when it has one and inflates the layout
        // otherwise; both paths then go through the same setup.
        View view = null;
        if(AsyncViewHelper.from(getContext())!=null){
            view = AsyncViewHelper.from(getContext()).getView(R.layout.fragment_main);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main, container, false);
            Log.e("AsyncViewHelper","MainFragment onCreateView rootView == null");
        }else{
            Log.e("AsyncViewHelper","MainFragment onCreateView AsyncViewHelper Success!!!!!!!");
        }
        // initView must come first: it sets mBottomBar, which checkNewFollowerRedDotState needs
        // for posting its retries.
        initView(view);
        MainTabRedDotConfig.init();
        checkNewFollowerRedDotState();//添加新粉丝小红点页面,是否展示
        initTabConfig();
        return view;
    }

    private void initTabConfig() {
        // The callback can fire while the fragment is detached, so it checks getActivity before
        // asking a BaseFragmentActivity host to refresh the main tabs.
        OrangeConfigSync.registerMaintabListener(new d() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                if ((getActivity() != null) && (getActivity() instanceof BaseFragmentActivity)) {
                    BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
                    activity.refreshMainTab();
                    TLog.logd("getMainTabs", "maintab onResume refreshed");
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with the unregister in onDestroy; the filter accepts only the unread action that
        // the receiver checks again.
        LocalBroadcastManager.getInstance(_mActivity)
                .registerReceiver(mMessageBroadcastReceiver, new IntentFilter("tphome://m.tphome.com/message.UNREAD_ACTION"));
        StateHubManager.getInstance().registerListener("context", "tabFragmentNoLogin", mTabVisibleListener);
        // Runs after the receiver and listener are registered, so an unread broadcast or a state
        // update that arrives during tab setup is not missed.
        initFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initView adds listeners again when the view is rebuilt, so removing and clearing them
        // here keeps each tab to one listener per view.
        for (TabRedDotListener tabRedDotListener : mOnRedDotChangedListeners) {
            RedDotManager.getInstance().removeListener(tabRedDotListener.tabIndex, tabRedDotListener);
        }
        mOnRedDotChangedListeners.clear();
    }

    private void checkNewFollowerRedDotState() {
        // While InitIHomeApp.hasClassLoader is false this re-posts itself on the bottom bar every
        // 500 ms; once the flag is true, or if mBottomBar is null, it returns without posting.
        if (!InitIHomeApp.hasClassLoader) {
            if (mBottomBar != null) {
                mBottomBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkNewFollowerRedDotState();
                    }
                }, 500);
            }
        }
    }

    /**
     * Carries the tab index, so the anonymous listener created for each tab in initView knows
     * which bar slot to update.
     */
    public static abstract class TabRedDotListener implements RedDotManager.RedDotListener {
        public int tabIndex;

        public TabRedDotListener(int tabIndex) {
            this.tabIndex = tabIndex;
        }
    }

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
        try {
            Log.e("MainFragment", "onNewBundle bundle:" + args.toString() + "," + Thread.getAllStackTraces().toString());
            if (getArguments() != null) {
                getArguments().putAll(args);
            } else {
                setArguments(args);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            Log.e("MainFragment", "onNewBundle bundle exception:" + th.toString());
        }
        // mainTabModel is set only after the view is created, so a bundle that arrives earlier is
        // stored and takes effect when onActivityCreated calls initFragment.
        if (mainTabModel != null)
            initFragment();
    }

    public String getTabParams(String tabParam) {
        Bundle bundle = getArguments();
        Log.e("MainFragment", "getTabParams bundle:" + bundle);
        String tab = "";
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("full_path"))) {
                Uri uri = Uri.parse(getArguments().getString("full_path"));
                if (uri != null) {
                    tab = uri.getQueryParameter("tab");
                    // substring(1) drops the leading slash, so a path of /mall becomes mall.
                    if (TextUtils.isEmpty(tab) && !TextUtils.isEmpty(uri.getPath()))
                        tab = uri.getPath().substring(1, uri.getPath().length());
                }
            } else {
                tab = bundle.getString("tab", "");
            }
        }
        if (TextUtils.isEmpty(tab)) {
            tab = tabParam;
        }
        // "main" names the container itself, not a tab, so it resolves to the caller's default.
        if (!"main".equals(tab))
            return tab;
        return tabParam;
    }

    public void initFragment() {
        // Loads the tab model only if initView has not set it, for example when onNewBundle runs
        // before the view exists.
        if (mainTabModel == null || mFragments == null) {
            mainTabModel = MainTabManager.getInstance().getMainTabs();
            mFragments = new ISupportFragment[mainTabModel.getTabs().size()];
        }
        ISupportFragment fragment = null;
        // If a child of the first tab's recorded class already exists, the tabs are already loaded
        // and the reuse branch below runs; an exception from the lookup leaves fragment null and
        // tabs are built anew.
        if(mTabFragmentClass.size()>0&& mTabFragmentClass.get(0)!=null){
            try {
                fragment = findChildFragment(mTabFragmentClass.get(0));
            }catch (Exception e){
            }
        }
        String tabPraram = getTabParams("home");
        int index = -1;
        // Cleared when a routed tab's fragment is already a child, so loadMultipleRootFragment
        // does not add the fragments a second time.
        boolean needLoadMultiFrag = true;
        if(fragment == null) {
            for (MainTabModel.TabModel tabModel : mainTabModel.getTabs()) {
                ISupportFragment supportFragment = null;
                // Type 1 builds a WebFragment for the tab URI, and type 2 builds a Weex fragment
                // from the rewrite URL, passed as both of its URL arguments.
                if (tabModel.getType() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WebFragment.URL, tabModel.getUri());
                    supportFragment= (ISupportFragment) WebFragment.instantiate(getContext(), WebFragment.class.getName(), bundle);
                } else if (tabModel.getType() == 2) { // Weex
                    String url = tabModel.getRewriteUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("weexUrl", tabModel.getUri());
                    supportFragment = (ISupportFragment) WeexFragment.newInstance(getContext(), WeexFragment.class, url, url, null);
                } else {
                    // Other types need a URI; a tab without one is skipped by continue, so its
                    // slot stays null and its tag is absent from mainTabMap.
                    if (!TextUtils.isEmpty(tabModel.getUri())) {
                        Intent intent = new Intent();
                        Bundle bundle = getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        Uri uri = Uri.parse(tabModel.getUri());
                        if (tabModel.getType() == 1) {
                            bundle.putString(WebFragment.URL, tabModel.getRewriteUrl());
                        } else {
                            // rewrite_url travels in the intent extras that the router uses to
                            // build the fragment.
                            bundle.putString("rewrite_url", tabModel.getRewriteUrl());
                        }
                        intent.setData(uri);
                        intent.putExtras(bundle);

                        // Lookup order: an existing child of the routed class, then a fragment
                        // preloaded in FragmentRegistry under this URI, then a new one created by
                        // the router from the intent.
                        supportFragment =  findChildFragment(Router.getFragmentClass(uri));
                        if(supportFragment==null) {
                            supportFragment = FragmentRegistry.fragmentsByUrl.get(tabModel.getUri());
                            if (supportFragment == null) {
                                supportFragment = Router.createFragmentFromIntent(_mActivity, intent);
                                if(supportFragment==null){
                                    supportFragment = Router.createFragmentFromIntent(_mActivity, intent);
                                }
                                if (supportFragment == null) {
                                    TLog.loge(TAG, "Fragmentation getMatchFragment error:"+tabModel.getUri());
                                } else {
                                    TLog.loge(TAG, "Fragmentation getMatchFragment miss:" + supportFragment.getClass().getSimpleName());
                                }

                            } else {
                                // Removing the preloaded entry means each preloaded fragment is
                                // handed out once.
                                FragmentRegistry.fragmentsByUrl.remove(tabModel.getUri());
                                TLog.loge(TAG, "Fragmentation getMatchFragment hit:" + supportFragment.getClass().getSimpleName());
                            }
                            mFragments[tabModel.getIndex()] = supportFragment;
                        }else{
                            needLoadMultiFrag = false;
                        }
                    } else {
                        continue;
                    }
                }
                mFragments[tabModel.getIndex()] = supportFragment;
                // Only tabs with a fragment get a class record and a tag entry, so a tag whose
                // fragment failed to build falls back to index 0 below.
                if (mFragments[tabModel.getIndex()] != null) {
                    mTabFragmentClass.put(tabModel.getIndex(), mFragments[tabModel.getIndex()].getClass());
                    mainTabMap.put(tabModel.getTag(), tabModel.getIndex());
                }
            }
            // For example, with "mall" mapped to 2 the index is 2; an unknown tag or "home"
            // without an entry gives -1, which becomes the first tab.
            index = mainTabMap.containsKey(tabPraram) ? mainTabMap.get(tabPraram) : -1;
            if (index < 0)
                index = 0;
            if(needLoadMultiFrag){
                // Adds the tab fragments to fl_tab_container, with index as the one to show.
                loadMultipleRootFragment(R.id.fl_tab_container, index, false, mFragments);
            }
        }else{
            // Tabs are already loaded, so each fragment with a URI gets the current arguments plus
            // its rewrite_url through onNewBundle. A slot that is null is refilled by class from
            // the children.
            for (MainTabModel.TabModel tabModel : mainTabModel.getTabs()) {
                if (!TextUtils.isEmpty(tabModel.getUri())) {
                    try {
                        Bundle bundle = getArguments();
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("rewrite_url", tabModel.getRewriteUrl());
                        Log.e(TAG,"ShowFragment onNewBundle:"+bundle.toString());
                        if (mFragments[tabModel.getIndex()] == null) {
                            mFragments[tabModel.getIndex()] = findChildFragment(mTabFragmentClass.get(tabModel.getIndex()));
                        }
                        // If no child of the recorded class is found, this throws. The catch logs
                        // it, and the remaining tabs are still updated.
                        mFragments[tabModel.getIndex()].onNewBundle(bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        TLog.loge(TAG,"reInit fragment err"+e.getMessage());
                    }
                }
            }
            index = mainTabMap.containsKey(tabPraram) ? mainTabMap.get(tabPraram) : -1;
            if (index < 0)
                index = 0;
        }
        // Both branches end by showing the resolved tab, which defaults to index 0.
        showHideFragmentAtPosition(index);
    }

    private void initView(View rootView) {
        mainTabModel = MainTabManager.getInstance().getMainTabs();
        // A fresh array sized to the tab count; with both fields set, initFragment keeps this
        // model instead of reloading it.
        mFragments = new ISupportFragment[mainTabModel.getTabs().size()];
        mBottomBar = rootView.findViewById(R.id.bottomBar);
        mBottomBar.setMainTabModel(mainTabModel);
        // 初始化按钮和绑定监听
        for (MainTabModel.TabModel tabModel : mainTabModel.getTabs()) {
            BottomBarTab tab;
            // Large-icon tabs use BottomBarLargeTab; every tab is added to the bar in model order.
            if (tabModel.isLargeIcon()) {
                tab = new BottomBarLargeTab(_mActivity, mainTabModel, tabModel);
            } else {
                tab = new BottomBarTab(_mActivity, mainTabModel, tabModel);
            }
            mBottomBar.addItem(tab);
            // Showing a dot depends on the red-dot config for that tab, but hiding or clearing one
            // never does, so a disabled tab can still lose a dot it already shows.
            TabRedDotListener tabRedDotListener = new TabRedDotListener(tabModel.getIndex()) {
                @Override
                public void onActiveChanged(boolean isActive) {
                    if (isActive) {
                        if (MainTabRedDotConfig.isRedDotEnabled(findNameByTabIdx(tabIndex))) {
                            mBottomBar.showRedDotAt(tabIndex, isActive);
                        }
                    } else {
                        mBottomBar.showRedDotAt(tabIndex, isActive);
                    }
                }

                @Override
                public void onNewBizActive(@Nullable String bizName) {
                    if (MainTabRedDotConfig.isRedDotEnabled(findNameByTabIdx(tabIndex))) {
                        mBottomBar.showRedDotAt(tabIndex, true);
                    }
                }

                @Override
                public void onReActive(@Nullable String bizName) {
                    if (MainTabRedDotConfig.isRedDotEnabled(findNameByTabIdx(tabIndex))) {
                        mBottomBar.showRedDotAt(tabIndex, true);
                    }
                }

                @Override
                public void onCleared() {
                    mBottomBar.showRedDotAt(tabIndex, false);
                }
            };
            mOnRedDotChangedListeners.add(tabRedDotListener);
            // Registered under findNameByTabIdx, which returns the tab index itself.
            RedDotManager.getInstance().addListener(findNameByTabIdx(tabModel.getIndex()), tabRedDotListener);
        }
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(BottomBarTab tab, int position, int prePosition) {
                doUTLogOnTabSelected(tab, position, prePosition, "onTabSelected");
                if (tab == null || tab.mTabModel == null) {
                    return false;
                }
                // A dot that is visible with no unread number is a plain dot, so selecting the tab
                // tracks the clear and hides it.
                if(mainTabModel!=null&&tab.isRedDotVisible() && tab.getUnReadNumber() <= 0) {
                    RedDotManager.getInstance().trackGroup("cleanWhenSelected",position,false,null);
                    mBottomBar.showRedDotAt(position,false);
                }
                if (tab.mTabModel.isLoginRequired()) { // 判断登录状态
                    // When the session is invalid this starts a login and registers one login
                    // receiver; later taps only update its target tab. onLoginEvent clicks that
                    // tab again once login completes.
                    if (!LoginHelper.getInstance().isSessionValid()) {
                        LoginHelper.getInstance().loginLegacy(true,true,null, null);
                        if (mLoginEvent == null) {
                            mLoginEvent = new LoginEvent<>(MainFragment.this, tab.mTabModel);
                            LoginBroadcastHelper.registerLoginReceiver(_mActivity, mLoginEvent);
                        } else {
                            mLoginEvent.setData(tab.mTabModel);
                        }
                        return false;
                    }
                }


                if (tab.mTabModel.getType() == 1 || tab.mTabModel.getType() == 2) {
                    showFragment(tab.mTabModel);
                    return true;
                }

                // A routed tab with a rewrite URL reaches return false without being shown.
                if (TextUtils.isEmpty(tab.mTabModel.getRewriteUrl())) {
                    showFragment(tab.mTabModel);
                    return true;
                }
                return false;
            }

            @Override
            public void onTabReselected(BottomBarTab tab, int position) {
                // Logged with prePosition equal to position, then the current fragment is asked to
                // refresh.
                doUTLogOnTabSelected(tab, position, position, "onTabReselected");
                if (tab == null || tab.mTabModel == null) {
                    return;
                }
                mCurFragment.onRefresh();
            }
        });
    }

    /**
     * Starts page timers for the message and myhome tags, then sends click event 2101 with the
     * positions and an spm built from SPMA and the tab tag. For a tag of mall, that spm is SPMA +
     * ".Page_tpHomeAPP_Home.BottomBar.mall".
     */
    private void doUTLogOnTabSelected(BottomBarTab tab, int position, int prePosition, String eventName) {
        if("message".equals(tab.mTabModel.getTag())){
            PageTimer.getInstance().recordStart("message_tab");
        }else if("myhome".equals(tab.mTabModel.getTag())){
            PageTimer.getInstance().recordStart("2020031300");
        }
        String spmCuri = SPMA + "."+"Page_tpHomeAPP_Home"+ "."+"BottomBar."+(tab==null?"null":tab.mTabModel==null?"null":tab.mTabModel.getTag());
        Map<String, String> ext = new HashMap<>();
        ext.put("position", String.valueOf(position));
        ext.put("prePosition", String.valueOf(prePosition));
        ext.put(eventName, eventName);
        ext.put("spm", spmCuri);
        EventTrackUtils.trackEventWithId("Page_tpHomeAPP_Home", 2101, "CLK-Page_tpHomeAPP_Home-"+tab.mTabModel.getTag(), "", "",ext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A login receiver exists only while a login is pending, hence the null check.
        if (mLoginEvent != null) {
            LoginBroadcastHelper.unregisterLoginReceiver(_mActivity, mLoginEvent);
        }
        if (mMessageBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(_mActivity).unregisterReceiver(mMessageBroadcastReceiver);
        }

        StateHubManager.getInstance().unregisterListener("context", "newFollowerRedDotUpdate", mTabVisibleListener);
        StateHubManager.getInstance().unregisterListener("context", "tabFragmentNoLogin", mTabVisibleListener);
    }

    /**
     * Sends the FRAGMENT_SWITCH action locally, with the tab tag as the fragment name and the
     * given content as its parameter.
     */
    private void sendPopLayerBroadcast(String tabTag, String content) {
        Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.FRAGMENT_SWITCH");
        intent.putExtra("fragment_name", tabTag);
        intent.putExtra("fragment_param", content);
        intent.putExtra("fragment_need_activity_param", true);
        LocalBroadcastManager.getInstance(_mActivity).sendBroadcast(intent);
    }

    @Override
    public boolean onBackPressedSupport() {
        if (mBottomBar.getCurrentItemPosition() == 0) {
            if (System.currentTimeMillis() - touchTime < WAIT_TIME) {
                exit();
                // In the test environment the flag is cleared and the activity finished; otherwise
                // the task only moves to the back.
                if (AppConfig.isTestEnv) {
                    AppConfig.isTestEnv = false;
                    _mActivity.finish();
                } else {
                    _mActivity.moveTaskToBack(true);
                }
                // The exit broadcast goes out in both cases, after the app is closed or moved to
                // the back.
                Intent intent = new Intent("HOMEPAGE_EXIT_BY_TWO_CLICK");
                LocalBroadcastManager.getInstance(Globals.getApplication()).sendBroadcast(intent);
            } else {
                touchTime = System.currentTimeMillis();
                HomeToast.makeToast(_mActivity, getActivity().getResources().getString(R.string.press_btn_text), Toast.LENGTH_SHORT).show();
            }
        } else {
            mBottomBar.setCurrentItem(0);
        }
        return true;
    }

    public void exit() {
        AppExitHelper.getInstance().exitApp();
    }

    @Override
    public void onLoginEvent(MainTabModel.TabModel data) {
        LoginBroadcastHelper.unregisterLoginReceiver(_mActivity, mLoginEvent);
        mLoginEvent = null;
        if (mBottomBar != null && data != null) {
            mBottomBar.tabClick(data.getIndex());
        }
    }

    /**
     * Matches by equals against each slot. With toHomeFrag set, the bar first switches to tab 0
     * and then to the match, so a match at index 0 is selected once.
     */
    public void selectFragment(ISupportFragment fragment, boolean toHomeFrag) {
        for (int i = 0; i < mFragments.length; i++) {
            if (mFragments[i] != null && mFragments[i].equals(fragment)) {
                if (toHomeFrag && i != 0) {
                    mBottomBar.setCurrentItem(0);
                }
                mBottomBar.setCurrentItem(i);
                break;
            }
        }
    }

    private void showFragment(MainTabModel.TabModel data) {
        // Stops when the bar is missing or the activity is finishing; a null data shows the first
        // tab without the switch notices.
        if (mBottomBar == null || _mActivity.isFinishing()) {
            return;
        }
        int position = data != null ? data.getIndex() : 0;
        if (data != null) {
            sendPopLayerBroadcast(data.getTag(), "");
            TabMessenger.switchTab(data.getTag());
        }
        // Copies the top activity's spm-cnt page property into the spm property of the next page,
        // when the tracker reports one.
        Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(IHomeAppEnv.getInstance().getTopActivity());
        if (pageProperties != null) {
            String key = "spm-cnt";
            String spm = pageProperties.get(key);
            if (!TextUtils.isEmpty(spm)) {
                Map<String, String> properties = new HashMap<>();
                properties.put("spm", spm);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
            }
        }


        showHideFragmentAtPosition(position);
    }

    /**
     * The order of steps depends on state. When the target fragment has no host yet and another
     * tab is already current, the fragments are loaded first and the tab is shown 250 ms later. A
     * tab that needs location first gets the city, and a non-hot city switches a WebFragment to
     * rewriteUrl1 before loading. Before any fragment is current, or when the target is already
     * hosted, the tab is shown at once.
     */
    private void showHideFragmentAtPosition(final int position) {
        final MainTabModel.TabModel tabModel = mainTabModel.getTabs().get(position);
        TLog.logd(TAG, "showHideFragmentAtPosition tab:" + tabModel.getTag());
        final Fragment pageFragment = (Fragment) mFragments[position];
        if (pageFragment != null && pageFragment.getHost() == null) {
            if(mCurFragment!=null){
                if (tabModel.locationRequired) {
                    checkLocationPermission(new HomeUserManager.CityListener() {
                        @Override
                        public void onSuccess(HashMap<String, Object> data) {
                            Log.e(TAG, "QueryCityListener:" + data.get("hotCity"));
                            if (data != null) {
                                // Loading and showing go ahead only when the result has a hotCity
                                // entry; a result without one changes nothing.
                                if (data.containsKey("hotCity")) {
                                    boolean hotCity = (boolean) data.get("hotCity");
                                    if(!hotCity){
                                        if(pageFragment instanceof WebFragment){
                                            ((WebFragment)pageFragment).setUrl(tabModel.rewriteUrl1);
                                        }
                                    }
                                    loadMultipleRootFragment(R.id.fl_tab_container, position, false, mFragments);
                                    mBottomBar.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            showFragmentAtPosition(tabModel, position);
                                        }
                                    }, 250);
                                }
                            }
                        }

                        @Override
                        public void onError(String error) {
                            loadMultipleRootFragment(R.id.fl_tab_container, position, false, mFragments);
                            mBottomBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showFragmentAtPosition(tabModel, position);
                                }
                            }, 250);
                        }
                    });
                }else {
                    loadMultipleRootFragment(R.id.fl_tab_container, position, false, mFragments);
                    mBottomBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showFragmentAtPosition(tabModel, position);
                        }
                    }, 250);
                }
            }else{
                showFragmentAtPosition(tabModel, position);
            }
        } else {
            showFragmentAtPosition(tabModel, position);
        }
    }

    /**
     * Delegates to setCurrentFragment with the position alone.
     */
    private void showFragmentAtPosition(MainTabModel.TabModel tabModel, int position) {
        setCurrentFragment(position);
    }

    @Override
    public void onAttach(Activity activity) {
        // The time is recorded before super.onAttach, for launch stage timing.
        LauncherStageTime.FRAGMENT_ONATTACH_TIME = System.currentTimeMillis();
        super.onAttach(activity);
    }

    private void setCurrentFragment(int currentPosition) {
        // Logs the same checks the guard below makes, so a failed switch can be traced.
        TLog.loge(TAG, "position:" + currentPosition + " length:" + mFragments.length + " is null:" + (currentPosition >= mFragments.length || mFragments[currentPosition] == null) + " getHost isnull:" + (getHost() == null));
        // A switch needs an index within the array, a built fragment in that slot, and this
        // fragment to be hosted; any other case only reports an alarm with the position, length
        // and null state.
        if (mFragments.length > currentPosition && mFragments[currentPosition] != null && getHost() != null) {
            showHideFragment(mFragments[currentPosition], mCurFragment);
            mCurFragment = mFragments[currentPosition];
            mCurIndex = currentPosition;
            mBottomBar.setSelectTab(currentPosition);
            MainTabModel.TabModel tabModel = mainTabModel.getTabs().get(currentPosition);
            // The frontpage, mall, decoration_assistant and inspiration tabs get a transparent
            // fullscreen status bar; every other tab gets the normal one.
            if (tabModel != null && !TextUtils.isEmpty(tabModel.getTag()) &&
                    (tabModel.getTag().equals("frontpage")
                            || tabModel.getTag().equals("mall")
                            || tabModel.getTag().equals("decoration_assistant")
                            || tabModel.getTag().equals("inspiration"))
            )
                setUpTransparentFullscreenStatusBar(getActivity().getWindow());
            else
                setUpNormalStatusBar(getActivity().getWindow());
            PageTracker.getInstance().updateCurrentPage(tabModel.getTag(), getActivity());
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("position", String.valueOf(currentPosition));
            params.put("length", String.valueOf(mFragments.length));
            params.put("isnull", String.valueOf(currentPosition >= mFragments.length || mFragments[currentPosition] == null));
            AlarmUtil.commitXflushAlarm("ihome_change_tab_fail", "切换tab失败", params);
        }
    }

    /**
     * Acts only on API 23 and above. setSystemUiVisibility replaces the whole flag set, so this
     * also drops the LAYOUT_FULLSCREEN flag that the transparent style adds.
     */
    public static void setUpNormalStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 23) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.parseColor("#F2FEFEFE"));
        }
    }

    public static void setUpTransparentFullscreenStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= 23) {
            int oldStyle = window.getDecorView().getSystemUiVisibility();
            // ORs the flags into the current ones, so flags already set on the decor view are
            // kept.
            int newStyle = oldStyle | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(newStyle);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mCurIndex stays -1 until the first tab is shown, so a resume before that reports
        // nothing.
        if (mCurIndex >= 0 && mCurIndex < mainTabModel.getTabs().size()) {
            MainTabModel.TabModel tabModel = mainTabModel.getTabs().get(mCurIndex);
            PageTracker.getInstance().updateCurrentPage(tabModel.getTag(), getActivity());
        }
    }

    private void checkLocationPermission(HomeUserManager.CityListener cityListener) {
        // A cached city code in the ihomeHP preferences answers the listener at once, with hotCity
        // defaulting to true. An empty code, or a null listener, starts a location request through
        // LocationLoader instead.
        String cityCode = SharedPreferencesUtils.getString("ihomeHP", "cityCode", "");
        if (TextUtils.isEmpty(cityCode) || cityListener == null) {
            LocationLoader.getInstance().requestLocation(getContext(), cityListener, null);
        } else {
            boolean hotCity = SharedPreferencesUtils.getBoolean("ihomeHP", "hotCity", true);
            String cityName = SharedPreferencesUtils.getString("ihomeHP", "cityName", "");
            HashMap<String, Object> result = new HashMap<>();
            result.put("hotCity", hotCity);
            result.put("cityCode", cityCode);
            result.put("cityName", cityName);
            cityListener.onSuccess(result);
        }
    }

    // The red dot index currently equals the tab index.
    private int findNameByTabIdx(int tabIndex) {
        return tabIndex;
    }

    /**
     * The container itself has nothing to refresh; a tab reselect refreshes the current child
     * instead.
     */
    @Override
    public void onRefresh() {
        // Nothing to refresh on the container itself.
    }

    private StateListener mTabVisibleListener = new StateListener() {
        @Override
        public void onStateUpdate(String path, final Object data) {
            // The state data is taken as the fragment to show, and selection is posted to the
            // bar's queue with toHomeFrag set, so the first tab is selected before the target.
            if ("tabFragmentNoLogin".equals(path) && mBottomBar != null) {
                final ISupportFragment fragment = (ISupportFragment) data;
                mBottomBar.post(new Runnable() {
                    @Override
                    public void run() {
                            selectFragment(fragment,true);
                    }
                });
            }

        }
    };

    private BroadcastReceiver mMessageBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            if ("tphome://m.tphome.com/message.UNREAD_ACTION".equals(intent.getAction())) {
                // Missing extras count as 0; for example UNREAD_COUNT 0 with im_bc 2 still makes
                // user_red true below.
                final int redDotUnreadCnt = intent.getIntExtra("UNREAD_COUNT", 0);
                final int bcMsgCount = intent.getIntExtra("im_bc", 0);
                // Publishes the unread count at once, before the posted bar update runs.
                StateHubManager.getInstance().setState("context","SystemNotifyPortalView", Integer.valueOf(redDotUnreadCnt));
                mBottomBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the tab list from MainTabManager at run time instead of the field,
                        // and sets the unread count on every tab tagged message.
                        MainTabModel tabModel = MainTabManager.getInstance().getMainTabs();
                        for (int i = 0; i < tabModel.getTabs().size(); i++) {
                            MainTabModel.TabModel tabInfo = tabModel.getTabs().get(i);
                            if (tabInfo != null && "message".equals(tabInfo.getTag())) {
                                BottomBarTab tab = mBottomBar.getItem(i);
                                tab.setUnreadCount(redDotUnreadCnt);
                            }
                        }
                        // The user dot is on when either count is positive; the result is tracked
                        // as a group and published as the unreadMessage state.
                        boolean user_red = ((redDotUnreadCnt > 0) || (bcMsgCount > 0));
                        Map<String, String> params = new HashMap<>();
                        params.put("unReadCount", String.valueOf(redDotUnreadCnt));
                        params.put("bcMsgCount", String.valueOf(bcMsgCount));
                        RedDotManager.getInstance().trackGroup("messageUpdate",3,user_red,params);
                        StateHubManager.getInstance().setState("context", "unreadMessage", Boolean.valueOf(user_red));
                    }
                });
            }
        }
    };


}
