/*
 * Hosts the shopping-cart page as a fragment. It builds the page's views once, hands them to a
 * CartPresenter that loads and renders the cart, and keeps the header, pull-to-refresh state, list
 * footer and loading spinner in step with each loaded page. Pull gestures, scrolling near the end
 * of the list, local broadcasts, dialog dismissal and returning activity results all trigger
 * reloads. Many of these only set the mRefresh flag, and refreshData consumes that flag on the
 * next resume. Each lifecycle callback posts a numbered cartLifecycle event on the presenter's
 * event bus, and a bottom overlay can show a web page in a VesselView until its dimmed background
 * is tapped.
 */
package com.taobao.tphome.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.jsbridge.m;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.alicart.core.utils.e;
import com.alibaba.android.alicart.core.utils.i;
import com.alibaba.android.alicart.core.utils.n;
import com.alibaba.android.alicart.core.utils.o;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.vfw.web.WebMaskView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamicx.h;
import com.taobao.android.msoa.d;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.common.utils.c;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.ptr.PtrBase;
import com.taobao.ptr.PullBase;
import com.taobao.router.annotation.RouterRule;
import com.taobao.tphome.cart.event.CleanCartEvent;
import com.taobao.tphome.cart.event.DiscountDetailEvent;
import com.taobao.tphome.cart.event.DowngradeEvent;
import com.taobao.tphome.cart.event.GroupSubmitEvent;
import com.taobao.tphome.cart.event.ManageClickEvent;
import com.taobao.tphome.cart.event.ShowSkuEvent;
import com.taobao.tphome.cart.event.SubmitEvent;
import com.taobao.tphome.cart.event.SwitchQuantityEvent;
import com.taobao.tphome.cart.event.UndowngradeEvent;
import com.taobao.tphome.cart.event.WithdrawBannerEvent;
import com.taobao.tphome.cart.utils.CartActivityUtils;
import com.taobao.tphome.cart.utils.CartLifecycleUtils;
import com.taobao.tphome.cart.utils.CartUriUtils;
import com.taobao.tphome.cart.utils.RecyclerViewUtils;
import com.taobao.tphome.cart.utils.TBCartWVService;
import com.taobao.tphome.cart.widget.CartRecyclerView;
import com.taobao.tphome.cart.widget.CartWidgetBuilder;
import com.taobao.vessel.VesselView;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import app.support.AbstractTradeModule;
import app.support.CartBizDataParser;
import app.support.CartConfigBase;
import app.support.CartDxWidget;
import app.support.CartErrorHandler;
import app.support.CartEvent;
import app.support.CartLayoutBuilder;
import app.support.CartLogger;
import app.support.CartManageStateParser;
import app.support.CartPopupHelper;
import app.support.CartPromDivHelper;
import app.support.CartStateDataParser;
import app.support.CartView;
import app.support.GoBackEventHandler;
import app.support.HashUtil;
import app.support.MessageChannel;
import app.support.OrangeCartConfig;
import app.support.PanEventHandler;
import app.support.TabbarHiddenParser;
import app.support.VesselEventListener;

/**
 * The fragment passes itself to the CartPresenter it creates in init, so the presenter can call
 * the CartView methods at the end of this class, such as onRefresh,
 * adjustViewWhenFilterStatusChange and the loading toggles.
 */
@RouterRule("tphome://m.tphome.com/mainCart")
public class UltronCartFragment extends SupportFragment implements CartView {
    /**
     * When this holds an IpChange, each method of this class passes its name, signature and
     * arguments to ipc$dispatch and returns that result instead of running its own body. The
     * anonymous classes below each carry their own field of the same name and follow the same
     * rule.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Broadcast action that registerReceiver subscribes to. A match clears the presenter's extra
     * params and may reload the cart.
     */
    public static final String ACTION_CART_REFRESH_DATA = e.a;
    /**
     * Label handed to PtrBase.refreshComplete whenever a page load ends an active pull.
     */
    public static final String LOAD_FINISH = "加载完成";
    /**
     * This code and the one below are the only request codes that onActivityResult turns into a
     * deferred reload, and only together with result code 10001.
     */
    public static final int REQUEST_CODE_TO_ORDER = 101;
    public static final int REQUEST_CODE_TO_ORDER_H5 = 102;
    public static final String SKIN_KEY = "homePassParams";
    private static final String SPM_B = "b59816005";
    private static final String TAG = "UltronCartFragment";
    /**
     * Page name set on the analytics tracker in onResume and passed to trackPageEvent in both
     * onResume and onPause, so the enter and leave events carry the same name.
     */
    public static String cartPageName = "Page_ShoppingCart";
    private static boolean globalInit = false;
    private final String BIZ = "UltronCart";
    /**
     * Same value as the literal that onActivityResult compares resultCode against.
     */
    private final int CREATE_ORDER_SUCCESS_RESULT_CODE = 10001;
    private View mActionBarContainer;
    private View mBackView;
    private ViewGroup mBottomAboveLayout;
    private TextView mBtnManage;
    /**
     * Created in init during onCreate. Almost every later method dereferences it without a check,
     * so no view or listener code may run before onCreate.
     */
    CartPresenter mCartPresenter;
    private TextView mCountTextView;
    private HPAnimationView mLoadingView;
    private CartPromDivHelper mMagicButtonManager;
    private PtrBase mPtrBase;
    private RecyclerView mRecommendContainer;
    private CartRecyclerView mRecyclerView;
    /**
     * Pending-reload flag. Broadcasts, activity results and the h5 action set it, and refreshData
     * clears it after one reloadCart call.
     */
    private boolean mRefresh;
    private RelativeLayout mRootView;
    /**
     * Set when the clean-cart vessel reports a "modified" method. The dismiss listener then
     * reloads the cart instead of leaving the stale list.
     */
    private boolean mShouldRefreshWhenCleanDismiss;
    private LinearLayout mStatusContainer;
    private TextView mTitle;
    private MessageChannel messageChannel;
    /**
     * Number of pull-from-start refreshes. Only the pull listener reads or writes it, to compute
     * the isFirst and refreshCount tracking values.
     */
    private int refreshCount;
    /**
     * Receives local broadcasts on the two actions that registerReceiver adds. It runs on the main
     * thread, so it can touch the fragment's fields directly.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // Any refresh broadcast first drops extra params the presenter held from an earlier
            // call, even when no reload follows.
            if (ACTION_CART_REFRESH_DATA.equals(action)) {
                UltronCartFragment.this.mCartPresenter.setExtraParams((JSONObject) null);
                // A broadcast without a params extra skips the immediate path and only marks the
                // page for reload if it is not resumed.
                if (intent.hasExtra("params")) {
                    String params = intent.getStringExtra("params");
                    boolean refreshImmediately = UltronCartFragment.this.isRefreshImmediately(params);
                    try {
                        Map<String, Object> logParams = new HashMap<>();
                        logParams.put("action", action);
                        logParams.put("params", params);
                        logParams.put("refreshImmediately", refreshImmediately);
                        CartLogger.log(TAG, "broadcast", logParams);
                    } catch (Throwable ignored) {
                    }
                    // An immediate request reloads right away only when the page is both visible
                    // and resumed. Otherwise it returns without setting mRefresh, so a hidden page
                    // does not catch up on resume from this broadcast.
                    if (refreshImmediately) {
                        if (UltronCartFragment.this.isVisible() && UltronCartFragment.this.isResumed()) {
                            UltronCartFragment.this.mRefresh = true;
                            UltronCartFragment.this.refreshData();
                        }
                        return;
                    }
                }
                // Not shown right now: remember to reload when the page resumes.
                if (!UltronCartFragment.this.isResumed()) {
                    UltronCartFragment.this.mRefresh = true;
                }
            } else if ("com.taobao.tphome.cart.h5".equalsIgnoreCase(action)) {
                UltronCartFragment.this.mRefresh = true;
                UltronCartFragment.this.refreshData();
            }
        }
    };
    /**
     * Wall-clock millis of the first pull refresh, used to report the time elapsed since then on
     * every later pull.
     */
    private long intervalFromLoad;
    /**
     * True between showBottomVessel and dismissBottomVessel, and reported by isBottomVesselShow.
     */
    private boolean isBottomVesselShow = false;
    private String mHeaderSlotIcon = null;
    private String mHeaderSlotUrl = null;
    /**
     * Wall-clock millis of the previous pull refresh. It starts at 0 and is updated after each
     * pull is logged.
     */
    private long lastPullTopTime = 0;

    /**
     * Reloads only when a reload is pending, then clears the flag. Two broadcasts before one
     * resume therefore cause a single reloadCart call.
     */
    private void refreshData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshData.()V", new Object[]{this});
        } else if (this.mRefresh) {
            this.mCartPresenter.reloadCart();
            this.mRefresh = false;
        }
    }

    /**
     * Parses params as a JSON object and compares its refreshImmediately value to "true" ignoring
     * case. For example, {"refreshImmediately":"TRUE"} gives true, while an empty string,
     * malformed JSON or a non-object value that throws all give false.
     */
    private boolean isRefreshImmediately(String params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isRefreshImmediately.(Ljava/lang/String;)Z", new Object[]{this, params})).booleanValue();
        } else if (!TextUtils.isEmpty(params)) {
            try {
                return Boolean.TRUE.toString().equalsIgnoreCase(((JSONObject) JSON.parse(params)).getString("refreshImmediately"));
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app arrive. It is called
     * from initListener on the first view creation, and the receiver stays registered until
     * onDestroy, even while the view is torn down.
     */
    private void registerReceiver() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerReceiver.()V", new Object[]{this});
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CART_REFRESH_DATA);
        intentFilter.addAction("com.taobao.tphome.cart.h5");
        intentFilter.addCategory("android.intent.category.DEFAULT");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.mReceiver, intentFilter);
    }

    /**
     * The null check never fails because mReceiver is a final field initialised at construction.
     * Unregistering needs the activity, so this must run while getActivity() is non-null.
     */
    private void unregisterReceiver() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("unregisterReceiver.()V", new Object[]{this});
        } else if (this.mReceiver != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.mReceiver);
        }
    }

    /**
     * Appends cartFromBiz=tphome to the hosting activity's intent data, so later code that reads
     * the intent sees the parameter. It does nothing when the fragment has no activity.
     */
    private void prepareParams() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("prepareParams.()V", new Object[]{this});
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            activity.getIntent().setData(CartUriUtils.appendParam(activity.getIntent().getData(), "cartFromBiz", "tphome"));
        }
    }

    /**
     * When the patch hook is present it returns before super.onCreate, so the patch must call it
     * itself.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // Runs before super.onCreate, so the intent data already carries the extra parameter when
        // the base class and init read it.
        prepareParams();
        super.onCreate(savedInstanceState);
        d.a();
        CartLogger.log(TAG, "pageRender", "onCreat");
        CartConfigBase.logEnabled = OrangeCartConfig.isLogEnabled();
        setCartSkin();
        CartLifecycleUtils.attach(getContext(), this);
        c.a("ultronProfile", "onCreate");
        // Must come before the UnifyLog calls below, which read log params from the presenter that
        // init creates.
        init();
        UnifyLog.a(this.mCartPresenter.getLogParams(), TAG, "onCreate", new String[0]);
        try {
            UnifyLog.a("cart_switch", this.mCartPresenter.getLogParams());
        } catch (Exception ignored) {
        }
    }

    /**
     * Inflates and wires the root view only on the first call and reuses it on later calls.
     * Configuration and the K().e() call still run every time. The view is detached from any
     * former parent before being returned, because a view cannot have two parents.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        CartLogger.log(TAG, "pageRender", "onCreateView");
        setCartSkin();
        c.b("ultronProfile", "onCreateView");
        // The views, first data request, listeners and WindVane service are set up once per
        // fragment instance, so a second onCreateView after onDestroyView does not register the
        // broadcast receiver twice.
        if (this.mRootView == null) {
            this.mRootView = (RelativeLayout) inflater.inflate(2131493410, container, false);
            initView();
            initData();
            initListener();
            registerWindvane();
        }
        // Installs a fresh OrangeCartConfig on each view creation, so configuration changes are
        // picked up when the view is rebuilt.
        initConfiguration();
        this.mCartPresenter.K().e();
        ViewGroup parent = (ViewGroup) this.mRootView.getParent();
        if (parent != null) {
            parent.removeView(this.mRootView);
        }
        // Lifecycle codes posted by this class run from 10001 in onCreateView through 10002 in
        // onStart, 10003 in onResume, 10004 in onPause and 10005 in onStop to 10006 in onDestroy.
        notifyLifecycle(10001);
        return this.mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        CartLogger.log(TAG, "pageRender", "onViewCreated");
        c.a("ultronProfile", "onViewCreated");
    }

    public void registerWindvane() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerWindvane.()V", new Object[]{this});
        } else {
            m.a("TBCartWVService", TBCartWVService.class, true);
        }
    }

    /**
     * Teardown order: lifecycle event, broadcast receiver, message channel, presenter, then
     * lifecycle detach. The final log call still reads log params from the presenter after its
     * onDestroy.
     */
    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        CartLogger.log(TAG, "pageRender", "onDestroy");
        notifyLifecycle(10006);
        unregisterReceiver();
        if (this.messageChannel != null) {
            this.messageChannel.close();
        }
        if (this.mCartPresenter != null) {
            this.mCartPresenter.onDestroy();
        }
        CartLifecycleUtils.detach(getContext());
        UnifyLog.a(this.mCartPresenter.getLogParams(), TAG, "onDestroy", new String[0]);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        CartLogger.log(TAG, "pageRender", "onPause");
        notifyLifecycle(10004);
        EventTrackUtils.trackPageEvent(getActivity(), cartPageName, false, SPM_B);
    }

    @Override
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
            return;
        }
        super.onStart();
        CartLogger.log(TAG, "pageRender", "onStart");
        notifyLifecycle(10002);
    }

    /**
     * Resumes the presenter, tags the analytics page with bizName UltronCart and the cart page
     * name, then runs any pending reload before posting lifecycle code 10003.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        CartLogger.log(TAG, "pageRender", "onResume");
        this.mCartPresenter.resume();
        Map<String, String> properties = new HashMap<>();
        properties.put("bizName", "UltronCart");
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), properties);
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), cartPageName);
        // This is where reloads deferred by broadcasts, activity results or the h5 action actually
        // happen.
        refreshData();
        notifyLifecycle(10003);
        EventTrackUtils.trackPageEvent(getActivity(), cartPageName, true, SPM_B);
        UnifyLog.a(this.mCartPresenter.getLogParams(), TAG, "onResume", new String[0]);
    }

    @Override
    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        CartLogger.log(TAG, "pageRender", "onStop");
        notifyLifecycle(10005);
        i.a();
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroyView.()V", new Object[]{this});
            return;
        }
        super.onDestroyView();
        CartLogger.log(TAG, "pageRender", "onDestroyView");
    }

    /**
     * Creates the presenter and its helpers and subscribes event handlers before any view exists.
     * The page type 1001 is set on the presenter last.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        CartLogger.log(TAG, "pageRender", "init");
        this.mCartPresenter = new CartPresenter(this);
        this.mMagicButtonManager = new CartPromDivHelper(this);
        // The popup helper is constructed with this fragment and not stored here, so any lasting
        // effect comes from what its constructor does with the fragment.
        new CartPopupHelper(this);
        initEventSubscriber();
        this.mCartPresenter.setPageType(1001);
    }

    private void initConfiguration() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initConfiguration.()V", new Object[]{this});
        } else {
            this.mCartPresenter.setPageConfig(new OrangeCartConfig());
        }
    }

    /**
     * Order matters for the clean dialog only in that its listeners must exist before the dialog
     * is shown. registerReceiver goes last so broadcasts cannot arrive before the data callbacks
     * are attached.
     */
    private void initListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initListener.()V", new Object[]{this});
            return;
        }
        initCleanDialog();
        initBuildRequestListener();
        initAdjustRequestListener();
        registerReceiver();
    }

    /**
     * Connects the clean-cart dialog to the page. A "dissmissView" vessel event refreshes data at
     * once, while a "modified" event only marks the cart so that the dialog's dismissal triggers a
     * full reloadCart.
     */
    private void initCleanDialog() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initCleanDialog.()V", new Object[]{this});
            return;
        }
        this.mCartPresenter.addEventListener(new VesselEventListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onVesselEvent(Map<String, Object> map, com.taobao.vessel.base.DescWeexController callback) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Ljava/util/Map;Lcom/taobao/vessel/base/a;)V", new Object[]{this, map, callback});
                } else if (map != null) {
                    // Method names are compared exactly, including the "dissmissView" spelling. A
                    // null map or an unknown method does nothing.
                    if ("dissmissView".equals(map.get("method"))) {
                        UltronCartFragment.this.mCartPresenter.refreshData();
                    } else if ("modified".equals(map.get("method"))) {
                        UltronCartFragment.this.mShouldRefreshWhenCleanDismiss = true;
                    }
                }
            }
        });
        this.mCartPresenter.addDismissListener(new DialogInterface.OnDismissListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialog});
                } else if (UltronCartFragment.this.mShouldRefreshWhenCleanDismiss) {
                    UltronCartFragment.this.mCartPresenter.reloadCart();
                }
            }
        });
    }

    /**
     * Attaches the page listener to cart data, so every completed page load runs onPageLoaded
     * below.
     */
    private void initBuildRequestListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initBuildRequestListener.()V", new Object[]{this});
        } else {
            this.mCartPresenter.getCartData().addDataCallback(generatePageListener());
        }
    }

    /**
     * Attaches the callback that re-renders the title text and manage button when the cart data
     * module reports onDismissed.
     */
    private void initAdjustRequestListener() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initAdjustRequestListener.()V", new Object[]{this});
        } else {
            this.mCartPresenter.getCartData().addEventListener(generateAdjustPageListener());
        }
    }

    /**
     * Posts the whole sequence to the main looper, so callers on any thread can trigger it and the
     * views are only touched on the UI thread.
     */
    public void queryFirstPageWithAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("queryFirstPageWithAnimation.()V", new Object[]{this});
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    // Clears error state 4, re-reads sort params, shows the pull-to-refresh
                    // spinner at the top, reloads, hides the list footer until the new page
                    // decides it, and sends the arrival track.
                    UltronCartFragment.this.getCartPresenter().getLoadingState().hideError(4);
                    UltronCartFragment.this.mCartPresenter.parseCartSortParams();
                    UltronCartFragment.this.mPtrBase.setRefreshing(PullBase.Mode.PULL_FROM_START, true);
                    UltronCartFragment.this.mCartPresenter.reloadCart();
                    UltronCartFragment.this.mRecyclerView.hideFooter();
                    UltronCartFragment.this.mCartPresenter.sendArrivalTrack();
                }
            });
        }
    }

    private AbstractTradeModule.Callback2 generateAdjustPageListener() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (AbstractTradeModule.Callback2) ipChange.ipc$dispatch("generateAdjustPageListener.()Ltb/vz$a;", new Object[]{this}) : new AbstractTradeModule.Callback2() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onDismissed() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                } else {
                    UltronCartFragment.this.renderTitleText();
                }
            }
        };
    }

    /**
     * Called after each page of cart data loads. It resets list scroll and refreshes the title,
     * then updates the action bar, pull state and footer according to which page arrived and what
     * kind of data it held. pageInfo must not be null, because the switch reads its ordinal.
     */
    private AbstractTradeModule.DataCallback2 generatePageListener() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (AbstractTradeModule.DataCallback2) ipChange.ipc$dispatch("generatePageListener.()Ltb/vz$b;", new Object[]{this}) : new AbstractTradeModule.DataCallback2() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onPageLoaded(PageInfo pageInfo, DataInfo dataInfo) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/alibaba/android/ultron/trade/data/request/PageInfo;Lcom/alibaba/android/ultron/trade/data/request/DataInfo;)V", new Object[]{this, pageInfo, dataInfo});
                    return;
                }
                if (UltronCartFragment.this.mRecyclerView != null) {
                    UltronCartFragment.this.mRecyclerView.resetScroll();
                }
                UltronCartFragment.this.renderTitleText();
                // FIRST_PAGE and NEXT_PAGE fall through to the shared code after the switch.
                // LAST_PAGE and any other value return from inside it.
                switch (pageInfo) {
                    case FIRST_PAGE:
                        UltronCartFragment.this.hideActionBarWhenHeadBarAppear(dataInfo);
                        UltronCartFragment.this.renderActionBar();
                        break;
                    case NEXT_PAGE:
                        break;
                    // The last page ends any active pull and allows only pull-from-start. The
                    // footer is hidden for EMPTY_DATA and shows the finished state for any other
                    // data.
                    case LAST_PAGE:
                        UltronCartFragment.this.hideActionBarWhenHeadBarAppear(dataInfo);
                        if (UltronCartFragment.this.mPtrBase != null) {
                            if (UltronCartFragment.this.mPtrBase.getState() != PtrBase.State.RESET) {
                                UltronCartFragment.this.mPtrBase.refreshComplete(UltronCartFragment.LOAD_FINISH);
                            }
                            UltronCartFragment.this.mPtrBase.setMode(PullBase.Mode.PULL_FROM_START);
                            if (dataInfo.ordinal() == DataInfo.EMPTY_DATA.ordinal()) {
                                UltronCartFragment.this.mRecyclerView.hideFooter();
                            } else {
                                UltronCartFragment.this.mRecyclerView.showFinishFooter();
                            }
                        }
                        c.d("ultronProfile", "last page");
                        return;
                    default:
                        return;
                }
                // Only NORMAL_DATA switches the mode to pull-from-start. Error or empty data
                // leaves the current mode in place.
                if (UltronCartFragment.this.mPtrBase != null) {
                    if (UltronCartFragment.this.mPtrBase.getState() != PtrBase.State.RESET) {
                        UltronCartFragment.this.mPtrBase.refreshComplete(UltronCartFragment.LOAD_FINISH);
                    }
                    if (dataInfo == DataInfo.NORMAL_DATA) {
                        UltronCartFragment.this.mPtrBase.setMode(PullBase.Mode.PULL_FROM_START);
                    }
                }
                // Any recommend container left at the end of the list is removed before the footer
                // is chosen.
                UltronCartFragment.this.mRecyclerView.removeEndView(UltronCartFragment.this.mRecommendContainer);
                // A loading footer is shown when more may follow. For example, FIRST_PAGE with
                // NORMAL_DATA or any NEXT_PAGE shows it, while FIRST_PAGE with EMPTY_DATA or
                // ERROR_DATA hides it.
                if (dataInfo.ordinal() == DataInfo.NORMAL_DATA.ordinal() || pageInfo != PageInfo.FIRST_PAGE) {
                    UltronCartFragment.this.mRecyclerView.showLoadingFooter();
                } else {
                    UltronCartFragment.this.mRecyclerView.hideFooter();
                }
                c.d("ultronProfile", "page build finish");
            }
        };
    }

    /**
     * Skips the action bar update for ERROR_DATA. Any other data runs the same check used by the
     * scroll listeners.
     */
    private void hideActionBarWhenHeadBarAppear(DataInfo dataInfo) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideActionBarWhenHeadBarAppear.(Lcom/alibaba/android/ultron/trade/data/request/DataInfo;)V", new Object[]{this, dataInfo});
        } else if (dataInfo != DataInfo.ERROR_DATA) {
            updateActionBar(this.mRecyclerView);
        }
    }

    /**
     * Builds the centred loading animation, looks up the header, list, pull container and overlay
     * views, and attaches all click, scroll and refresh listeners. It must run after init, because
     * it calls into mCartPresenter throughout.
     */
    private void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initView.()V", new Object[]{this});
            return;
        }
        this.mLoadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        this.mLoadingView.loop(true);
        this.mLoadingView.playAnimation();
        // Sizes the spinner at 32dp. With a density of 3.0 it becomes 96 by 96 pixels.
        int size = (int) (getContext().getResources().getDisplayMetrics().density * 32.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT, so the spinner sits in the middle of the
        // root view.
        layoutParams.addRule(13);
        this.mRootView.addView(this.mLoadingView, layoutParams);
        // The animation was started above but is paused and hidden at once, so it stays invisible
        // until showLoading is called.
        hideLoading();
        CartLogger.log(TAG, "pageRender", "initView");
        this.mStatusContainer = (LinearLayout) this.mRootView.findViewById(R.id.cart_status_container);
        LinearLayout headerContainer = (LinearLayout) this.mRootView.findViewById(R.id.cart_header_container);
        LinearLayout footerContainer = (LinearLayout) this.mRootView.findViewById(R.id.cart_footer_container);
        this.mBackView = this.mRootView.findViewById(R.id.cart_header_back);
        this.mTitle = (TextView) this.mRootView.findViewById(R.id.cart_header_title);
        this.mCountTextView = (TextView) this.mRootView.findViewById(R.id.cart_header_title_count);
        this.mBtnManage = (TextView) this.mRootView.findViewById(R.id.cart_header_manage);
        // The manage button starts INVISIBLE, keeping its layout space, until
        // updateMangageTextInActionBar finds manage mode enabled.
        this.mBtnManage.setVisibility(4);
        // The back button is shown only when the hosting activity is not the host activity. The
        // presenter is told the same value.
        boolean showBackButton = shouldShowBackButton();
        if (showBackButton) {
            this.mBackView.setVisibility(0);
        } else {
            this.mBackView.setVisibility(8);
        }
        this.mCartPresenter.setBackButtonVisible(showBackButton);
        renderTitleText();
        this.mTitle.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    UltronCartFragment.this.fastScrollToTop();
                }
            }
        });
        this.mBackView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else if (UltronCartFragment.this.getActivity() != null) {
                    UltronCartFragment.this.getActivity().finish();
                }
            }
        });
        this.mBtnManage.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    UltronCartFragment.this.mCartPresenter.getCartData().toggleManageMode();
                }
            }
        });
        this.mRecyclerView = (CartRecyclerView) this.mRootView.findViewById(R.id.cart_list);
        // Paging listener. It loads the next page when scrolling stops near the end, but only if
        // the data has another page and a secondary request.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollStateChanged.(Landroid/support/v7/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                // Load the next page once the list settles near its end.
                if (newState == 0 && ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 2 && UltronCartFragment.this.mCartPresenter.getCartData().hasNextPage() && UltronCartFragment.this.mCartPresenter.getCartData().getSecondaryRequest() != null) {
                    // With 20 adapter items, an idle list whose last visible position is 18 or 19
                    // triggers a load, while position 17 does not. The layout manager must be a
                    // LinearLayoutManager, or the cast above fails.
                    UltronCartFragment.this.mCartPresenter.loadNextPage();
                }
            }
        });
        // The paging listener casts to LinearLayoutManager, so CartLayoutBuilder must return that
        // type or a subclass.
        this.mRecyclerView.setLayoutManager(new CartLayoutBuilder(getActivity()).build(this.mRecyclerView));
        // Re-runs the action-bar check on every scroll step and on every state change.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrolled.(Landroid/support/v7/widget/RecyclerView;II)V", new Object[]{this, recyclerView, new Integer(dx), new Integer(dy)});
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                UltronCartFragment.this.updateActionBar(recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onScrollStateChanged.(Landroid/support/v7/widget/RecyclerView;I)V", new Object[]{this, recyclerView, new Integer(newState)});
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                UltronCartFragment.this.updateActionBar(recyclerView);
            }
        });
        // Hands the header, list and footer containers to the presenter. The list already has its
        // layout manager and scroll listeners at this point.
        this.mCartPresenter.initViews(headerContainer, this.mRecyclerView, footerContainer);
        this.mPtrBase = (PtrBase) this.mRootView.findViewById(R.id.cart_refresh_container);
        // Callback a handles a pull from the start and b handles a pull from the end. Only b
        // guards the load with hasNextPage and a non-null secondary request.
        this.mPtrBase.setOnRefreshListener(new PtrBase.a() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void a(PtrBase refreshView) {
                boolean isFirst = true;
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/ptr/PtrBase;)V", new Object[]{this, refreshView});
                    return;
                }
                UltronCartFragment ultronCartFragment = UltronCartFragment.this;
                // Post-increments the counter. On the first pull, previousRefreshCount is 0, so
                // intervalFromLoad is stamped now and refreshCount becomes 1, which makes isFirst
                // true below.
                int previousRefreshCount = ultronCartFragment.refreshCount;
                ultronCartFragment.refreshCount = previousRefreshCount + 1;
                if (previousRefreshCount == 0) {
                    UltronCartFragment.this.intervalFromLoad = System.currentTimeMillis();
                }
                UltronCartFragment.this.mCartPresenter.parseCartSortParams();
                UltronCartFragment.this.mCartPresenter.reloadCart();
                UltronCartFragment.this.mCartPresenter.sendArrivalTrack();
                StringBuilder append = new StringBuilder().append("isFirst=");
                if (UltronCartFragment.this.refreshCount != 1) {
                    isFirst = false;
                }
                // Reports the gap since the previous pull in seconds, for example 2500 ms as 2.5.
                // It also reports the millis since the first pull, the pull count and the current
                // cart item total.
                o.c("Page_ShoppingCart_Refresh", append.append(isFirst).toString(), "interval=" + (((double) (System.currentTimeMillis() - UltronCartFragment.this.lastPullTopTime)) / 1000.0d), "intervalFromLoad=" + (System.currentTimeMillis() - UltronCartFragment.this.intervalFromLoad), "refreshCount=" + UltronCartFragment.this.refreshCount, "cartItemCount=" + UltronCartFragment.this.mCartPresenter.getCartData().getItemTotal());
                // Stamped after logging, so the next pull measures its interval from this one.
                UltronCartFragment.this.lastPullTopTime = System.currentTimeMillis();
            }

            @Override
            public void b(PtrBase refreshView) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("b.(Lcom/taobao/ptr/PtrBase;)V", new Object[]{this, refreshView});
                } else if (UltronCartFragment.this.mCartPresenter.getCartData().hasNextPage() && UltronCartFragment.this.mCartPresenter.getCartData().getSecondaryRequest() != null) {
                    UltronCartFragment.this.mCartPresenter.loadNextPage();
                }
            }
        });
        this.mBottomAboveLayout = (ViewGroup) this.mRootView.findViewById(R.id.cart_bottom_above);
        registerDinamicXEvent();
        registerDinamicXDataParse();
        registerDinamicXView();
    }

    /**
     * Registers the pan and goBack event handlers through K(). The first Throwable ends the block
     * silently, skipping any registrations after it.
     */
    private void registerDinamicXEvent() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerDinamicXEvent.()V", new Object[]{this});
            return;
        }
        try {
            this.mCartPresenter.K().registerParser(HashUtil.hash("tradeStartPan"), new PanEventHandler());
            this.mCartPresenter.K().registerParser(HashUtil.hash("tradeStopPan"), new PanEventHandler());
            this.mCartPresenter.K().registerParser(HashUtil.hash("goBack"), new GoBackEventHandler());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registers the four data parsers through K(). In debug builds the same parsers are first put
     * into h.a() as well. A failure anywhere skips the remaining registrations without a trace.
     */
    private void registerDinamicXDataParse() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerDinamicXDataParse.()V", new Object[]{this});
            return;
        }
        try {
            if (AppConfig.isDebug) {
                h.a().put(HashUtil.hash("isTabbarHidden"), new TabbarHiddenParser());
                h.a().put(HashUtil.hash("cartManageState"), new CartManageStateParser());
                h.a().put(2672648476725796989L, new CartStateDataParser());
                h.a().put(4494649059866640672L, new CartBizDataParser());
            }
            this.mCartPresenter.K().registerParser(HashUtil.hash("isTabbarHidden"), new TabbarHiddenParser());
            this.mCartPresenter.K().registerParser(HashUtil.hash("cartManageState"), new CartManageStateParser());
            this.mCartPresenter.K().registerParser(2672648476725796989L, new CartStateDataParser());
            this.mCartPresenter.K().registerParser(4494649059866640672L, new CartBizDataParser());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registers CartWidgetBuilder through K(). Only debug builds also put it and CartDxWidget into
     * h.b().
     */
    private void registerDinamicXView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("registerDinamicXView.()V", new Object[]{this});
            return;
        }
        try {
            if (AppConfig.isDebug) {
                h.b().put(-1154450094495690322L, new CartWidgetBuilder());
                h.b().put(CartDxWidget.DX_WIDGET_ID, new CartDxWidget());
            }
            this.mCartPresenter.K().registerParser(-1154450094495690322L, new CartWidgetBuilder());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Resets the list's scroll when no items are visible or when price calculation is enabled.
     * Otherwise it leaves the list alone.
     */
    final void updateActionBar(RecyclerView recyclerView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateActionBar.(Landroid/support/v7/widget/RecyclerView;)V", new Object[]{this, recyclerView});
        } else if (RecyclerViewUtils.getVisibleItemCount(recyclerView) <= 0 || this.mCartPresenter.isPriceCalcEnabled()) {
            this.mRecyclerView.resetScroll();
        }
    }

    /**
     * Requires an attached fragment, because getActivity() is dereferenced without a null check.
     */
    public boolean shouldShowBackButton() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("shouldShowBackButton.()Z", new Object[]{this})).booleanValue();
        }
        getActivity().getClass().getName();
        return !CartActivityUtils.isHostActivity(getActivity());
    }

    /**
     * Installs the error handler on the status container found in initView, then starts the first
     * cart load. initView must therefore have run first.
     */
    private void initData() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initData.()V", new Object[]{this});
            return;
        }
        this.mCartPresenter.getLoadingState().setErrorHandler(new CartErrorHandler(this.mStatusContainer, this));
        c.b("ultronProfile", "startQuery");
        this.mCartPresenter.reloadCart();
    }

    /**
     * Caches the header slot icon and URL from the first page's cart data.
     */
    private void renderActionBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderActionBar.()V", new Object[]{this});
            return;
        }
        if (this.mCartPresenter != null) {
            this.mHeaderSlotIcon = this.mCartPresenter.getCartData().getHeaderSlotIcon();
            this.mHeaderSlotUrl = this.mCartPresenter.getCartData().getHeaderSlotUrl();
        }
    }

    /**
     * Does nothing until initView has found the count view. After that, it writes the cart item
     * total into the count format and refreshes the manage button.
     */
    private void renderTitleText() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("renderTitleText.()V", new Object[]{this});
        } else if (this.mCountTextView != null) {
            this.mCountTextView.setText(String.format("共%s商品", new Object[]{Long.valueOf(this.mCartPresenter.getCartData().getItemTotal())}));
            updateMangageTextInActionBar();
        }
    }

    private void fastScrollToTop() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("fastScrollToTop.()V", new Object[]{this});
        } else {
            this.mRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void setCartSkin() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCartSkin.()V", new Object[]{this});
        } else {
            n.a().a(getContext());
        }
    }

    /**
     * Maps each cart event name to its handler on the presenter's bus. It runs in init, before any
     * view exists, so events raised during the first load already have subscribers.
     */
    public void initEventSubscriber() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initEventSubscriber.()V", new Object[]{this});
            return;
        }
        this.mCartPresenter.getEventBus().subscribe("cartShowSku", new ShowSkuEvent());
        this.mCartPresenter.getEventBus().subscribe("downgrade", new DowngradeEvent());
        this.mCartPresenter.getEventBus().subscribe("undowngrade", new UndowngradeEvent());
        this.mCartPresenter.getEventBus().subscribe("discountDetail", new DiscountDetailEvent());
        this.mCartPresenter.getEventBus().subscribe("cartGroupSubmit", new GroupSubmitEvent());
        this.mCartPresenter.getEventBus().subscribe("cleanCart", new CleanCartEvent());
        this.mCartPresenter.getEventBus().subscribe("cartSubmit", new SubmitEvent());
        this.mCartPresenter.getEventBus().subscribe("withdrawBanner", new WithdrawBannerEvent());
        this.mCartPresenter.getEventBus().subscribe("manageClick", new ManageClickEvent());
        this.mCartPresenter.getEventBus().subscribe("switchQuantity", new SwitchQuantityEvent());
    }

    /**
     * Shows the button only when manage is enabled, with one of two labels depending on manage
     * mode. When manage is disabled, the button is made INVISIBLE, so the header layout does not
     * shift.
     */
    public void updateMangageTextInActionBar() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateMangageTextInActionBar.()V", new Object[]{this});
        } else if (getCartPresenter().getCartData().isManageEnabled()) {
            this.mBtnManage.setVisibility(0);
            if (getCartPresenter().getCartData().isManageMode()) {
                this.mBtnManage.setText("完成");
                return;
            } else {
                this.mBtnManage.setText("管理");
                return;
            }
        } else {
            this.mBtnManage.setVisibility(4);
        }
    }

    /**
     * Wraps the code in a cartLifecycle event and posts it on the presenter's bus. Without a
     * presenter or bus, as before init, it does nothing.
     */
    public void notifyLifecycle(int lifecycle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("notifyLifecycle.(I)V", new Object[]{this, new Integer(lifecycle)});
            return;
        }
        if (this.mCartPresenter != null && this.mCartPresenter.getEventBus() != null) {
            CartEvent event = this.mCartPresenter.getEventBus().createEvent();
            event.setName("cartLifecycle");
            event.putParam("lifecycle", Integer.valueOf(lifecycle));
            this.mCartPresenter.getEventBus().post(event);
        }
    }

    /**
     * Returns the same presenter instance as the mCartPresenter field, typed as the core
     * presenter.
     */
    public com.alibaba.android.alicart.core.CartPresenter getCartPresenter() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? (com.alibaba.android.alicart.core.CartPresenter) ipChange.ipc$dispatch("getCartPresenter.()Lcom/alibaba/android/alicart/core/a;", new Object[]{this}) : this.mCartPresenter;
    }

    /**
     * Adds a VesselView that fills the overlay's width and 70% of its current height, pinned to
     * the bottom, then dims the overlay and closes it on a tap. With an overlay 1000 px high, the
     * web view is 700 px. If the overlay has not been laid out yet, its height is 0.
     */
    public void showBottomVessel(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showBottomVessel.(Ljava/lang/String;)V", new Object[]{this, url});
            return;
        }
        VesselView vesselView = new VesselView(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, (int) (this.mBottomAboveLayout.getHeight() * 0.7f));
        params.gravity = 80;
        vesselView.setLayoutParams(params);
        this.mBottomAboveLayout.addView(vesselView);
        this.mBottomAboveLayout.setVisibility(0);
        // 0x60 alpha on black gives a translucent dim of about 38% over the page.
        this.mBottomAboveLayout.setBackgroundColor(Color.parseColor("#60000000"));
        this.mBottomAboveLayout.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                } else {
                    UltronCartFragment.this.dismissBottomVessel();
                }
            }
        });
        vesselView.setVesselViewCallback(new com.alibaba.android.ultron.vfw.web.b(getCartPresenter().K().h()));
        vesselView.loadUrl(url);
        // The load listener with a WebMaskView is attached only when the vessel has no view tagged
        // WebMaskView yet.
        if (vesselView.findViewWithTag("WebMaskView") == null) {
            vesselView.setOnLoadListener(new com.alibaba.android.ultron.vfw.web.c(new WebMaskView(vesselView, url), url, "carts"));
        }
        this.isBottomVesselShow = true;
    }

    /**
     * Hides the overlay and removes every child, so vessels added by repeated showBottomVessel
     * calls are all discarded together.
     */
    public void dismissBottomVessel() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismissBottomVessel.()V", new Object[]{this});
            return;
        }
        this.mBottomAboveLayout.setVisibility(8);
        this.mBottomAboveLayout.removeAllViews();
        this.isBottomVesselShow = false;
    }

    public boolean isBottomVesselShow() {
        IpChange ipChange = $ipChange;
        return ipChange instanceof IpChange ? ((Boolean) ipChange.ipc$dispatch("isBottomVesselShow.()Z", new Object[]{this})).booleanValue() : this.isBottomVesselShow;
    }

    /**
     * A successful order return, meaning request code 101 or 102 with result 10001, only marks the
     * cart for reload on the next resume. Every other result, including those request codes with
     * other result codes, goes to the presenter.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 101 || requestCode == 102) && resultCode == 10001) {
            this.mRefresh = true;
        } else {
            this.mCartPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only the first flag is used here: a visible outset view jumps the list to the top without
     * animation.
     */
    @Override
    public void adjustViewWhenFilterStatusChange(boolean outsetViewVisible, boolean animation, boolean needScrollTop) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("adjustViewWhenFilterStatusChange.(ZZZ)V", new Object[]{this, new Boolean(outsetViewVisible), new Boolean(animation), new Boolean(needScrollTop)});
            return;
        }
        if (outsetViewVisible) {
            this.mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Presenter-driven refresh. It takes the same path as the animated first-page query, showing
     * the pull spinner.
     */
    @Override
    public void onRefresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onRefresh.()V", new Object[]{this});
        } else {
            queryFirstPageWithAnimation();
        }
    }

    /**
     * Makes the centred spinner visible and restarts its animation. hideLoading pauses it and sets
     * it to GONE.
     */
    public void showLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoading.()V", new Object[]{this});
            return;
        }
        this.mLoadingView.setVisibility(0);
        this.mLoadingView.playAnimation();
    }

    public void hideLoading() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoading.()V", new Object[]{this});
        } else {
            this.mLoadingView.pauseAnimation();
            this.mLoadingView.setVisibility(8);
        }
    }

    @Override
    public void addFakeHeadView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFakeHeadView.()V", new Object[]{this});
        }
    }

    @Override
    public void removeFakeHeadView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeFakeHeadView.()V", new Object[]{this});
        }
    }

    public void changeRecommendVisible(boolean visible, boolean force) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("changeRecommendVisible.(ZZ)V", new Object[]{this, new Boolean(visible), new Boolean(force)});
        }
    }
}
