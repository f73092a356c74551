/*
 * Wires up the app's startup services and installs URL-rewriting hooks on Nav. init registers the
 * network receiver, then initApp runs a fixed sequence of steps on the calling thread: the class
 * loader, lifecycle callbacks, config, A/B testing, the login and share preprocessors, user info,
 * network listeners, collection, bridge, views, share adapters and messaging. The two Nav
 * preprocessors read each outgoing Intent's URI and may replace it. The login preprocessor chains
 * three checks: an A/B bucket redirect, a login gate that parks the intent on a placeholder page
 * and navigates to the real target from the login callback's onStart, and then shop and
 * item-detail redirects to in-app pages. Every method first forwards to $ipChange when it is set
 * and skips its own body.
 */
package com.taobao.tphome.launcher;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.internal.util.h;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.AbstractNetworkRequest;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.MtopRequestExecutor;
import com.taobao.android.community.collection.service.CollectionService;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppConfig;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.base.LiteTaoActionBarOnActivityLifecycle;
import com.taobao.homeai.jsbridge.JsBridgeInitializer;
import com.taobao.homeai.launcher.InitUCParam;
import com.taobao.homeai.message.sdk.Launcher_InitMessage;
import com.taobao.homeai.utils.CommonOrangeConfig;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.litetao.network.NetStateChangeReceiver;
import com.taobao.litetao.network.NetStateListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.share.multiapp.ShareBizAdapter;
import com.taobao.tao.Globals;
import com.taobao.tao.log.TLog;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.homepage.OrangeConfigSync;
import com.taobao.tphome.share.TPHShareBizAdapter;
import com.taobao.tphome.share.TPHShareEngine;

import java.io.Serializable;
import java.util.HashMap;

import app.support.AppLifecycleTracker;
import app.support.BeanFactory;
import app.support.DinamicXRegistrar;
import app.support.PageCallback;

public class InitIHomeApp implements Serializable {
    /**
     * When non-null, every method in this class and its anonymous callbacks passes its arguments
     * to this object's ipc$dispatch under a signature string and returns at once, so none of the
     * code below that check runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Ends with "&" so that the share handler can append a shared link's raw query string to it
     * directly.
     */
    public static final String TPHOME_VIDEO_URL =
            "tphome://m.tphome.com/videoUGCFeeds?mscode=2020091100&liquidName=video_immersion&source=homefeed&";

    /**
     * Has no scheme and is matched with contains, so the http and https forms of the share link
     * both match.
     */
    public static final String VIDEO_SHARE_URL = "taobao.com/app/homeai-fe/video-detail/Home.html";

    private final String TAG = "InitIHomeApp";
    private BroadcastReceiver poplayerRecieve = null;

    /**
     * Entry point. The receiver is registered before initApp runs, so initNetWorkChangeReceiver
     * later only adds a listener. The bundle argument is not read.
     */
    public void init(Application context, HashMap<String, Object> bundle) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/util/HashMap;)V",new Object[]{this, context, bundle});return;}
        TLog.loge(TAG, "init start");
        initReceiver(context);
        initApp(context);
        TLog.loge(TAG, "init end");
    }

    /**
     * Registers the network-state receiver against the application context. The listener added in
     * initNetWorkChangeReceiver hangs off this receiver.
     */
    private void initReceiver(Application context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initReceiver.(Landroid/app/Application;)V",new Object[]{this, context});return;}
        NetStateChangeReceiver.register(context);
    }

    /**
     * Static flag that turns true once initApp has handed the application's class loader to
     * BeanFactory. It is never reset, and it is written without synchronization.
     */
    public static boolean hasClassLoader = false;
    private void initApp(Application context){
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initApp.(Landroid/app/Application;)V",new Object[]{this, context});return;}

        // This runs first, so the class loader is set before any later step in initApp calls
        // BeanFactory.
        BeanFactory.setClassLoader(context.getClassLoader());
        hasClassLoader = true;

        // The callbacks are registered on the Globals application, not the context argument. They
        // only see activities created after this call.
        Globals.getApplication()
                .registerActivityLifecycleCallbacks(
                        new LiteTaoActionBarOnActivityLifecycle());
        // 视频播放器跟踪页面的创建与显示，只在最上层页面播放
        AppLifecycleTracker.install(context);
        // 初始化UC内核参数配置
        new InitUCParam().run(context, null);

        // 初始化Orange配置
        CommonOrangeConfig.getInstance().loadOrangeConfig();
        // This runs after loadOrangeConfig in the same sequence.
        AppConfig.refreshDebugState();

        //清空缓存
        clearTemplateData();
        //初始化AB实验
        initABTest();
        //初始化登录管理器
        initLoginProcessor();
        //初始化分享跳转
        initShareNavProcessor();
        //初始化用户信息管理器
        UserInfoManager.getInstance().init();
        // Attaches tracking listeners to the receiver that initReceiver registered earlier in
        // init.
        initNetWorkChangeReceiver();

        // Sets the add and delete favorite API names, each at version "1.0", on the shared
        // CollectionService.
        initTPHomeCollectionService();
        JsBridgeInitializer.initialize();
        DinamicXRegistrar.registerViews();
        // The adapter and the engine are set on the same ShareBizAdapter singleton, one after the
        // other.
        ShareBizAdapter.getInstance().setAdapter(TPHShareBizAdapter.getInstance());
        ShareBizAdapter.getInstance().setShareEngine(TPHShareEngine.getInstance());

        // 初始化消息模块
        HashMap<String, Object> params = new HashMap<>();
        // Passes the "noSdkInit" flag as true to Launcher_InitMessage. This is the last step of
        // initApp.
        params.put("noSdkInit", true);
        new Launcher_InitMessage().init(context, params);
    }

    /**
     * 收藏服务
     */
    private void initTPHomeCollectionService() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initTPHomeCollectionService.()V",new Object[]{this});return;}
        // The names are passed in order: add API, add version, delete API, delete version.
        CollectionService.getInstance().setCollectionApi("mtop.taobao.tphome.cattery.favorite.add", "1.0",
                "mtop.taobao.tphome.cattery.favorite.del", "1.0");
    }

    private void clearTemplateData() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("clearTemplateData.()V",new Object[]{this});return;}
        // Despite the method name, the only work here is syncing the home config through
        // OrangeConfigSync.
        OrangeConfigSync.syncHomeConfig();
    }

    /**
     * Placeholder URI that an intent is pointed at while a login is pending. The real target is
     * navigated to later from the login callback.
     */
    private static final String FACK_ACTIVITY = "tphome://m.tphome.com/fakePage";

    private void initLoginProcessor() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initLoginProcessor.()V",new Object[]{this});return;}
        try {
            // Registered before the share preprocessor. The whole registration is wrapped in a
            // try, so a failure here is only printed and startup continues.
            Nav.registerPreprocessor(new Nav.i() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean beforeNavTo(Intent intent) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z",new Object[]{this, intent});}

                    // This hook does nothing in beforeNavTo. All rewriting happens in a().
                    return false;
                }

                @Override
                public boolean a(final Nav nav, final Intent intent) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z",new Object[]{this, nav, intent});}

                    // Every exception from the checks below, including getQueryParameter on an
                    // opaque URI, is caught and logged. The method then still returns true.
                    try {
                        Uri uri = intent.getData();
                        // A missing or empty URI leaves the intent untouched.
                        if (uri == null) {
                            return true;
                        }
                        final String url = uri.toString();
                        if (TextUtils.isEmpty(url)) {
                            return true;
                        }
                        Variation sVariation = UTABTest.activate("UTABTestNav", url).getVariation("bucket");
                        if (null != sVariation) {
                            String v = sVariation.getValueAsString(null);
                            if (!TextUtils.isEmpty(v) && !TextUtils.equals(url, v)) {
                                intent.setData(Uri.parse(v));
                                nav.allowLoopback();
                            }
                        }
                        // The tests below run on the original url string, even if the A/B step
                        // above has just replaced the intent data.
                        if (url.contains("needLogin=true") || url.contains(
                                "https://login.taobao.com")) {
                            if (!LoginHelper.getInstance().isSessionValid()) { //需要登录但未登录
                                final String targetUrl = url.replaceAll("needLogin=true", "");
                                // The intent is moved to the placeholder page, and the real
                                // navigation is deferred to onStart below. It captures targetUrl
                                // and the original intent's extras.
                                intent.setData(Uri.parse(FACK_ACTIVITY));
                                nav.allowLoopback();
                                LoginHelper.getInstance().loginWithBundle(true, null, new PageCallback() {
                                    public static transient volatile IpChange $ipChange;

                                    @Override
                                    public void onRefresh() {
                                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("c.()V",new Object[]{this});return;}
                                    }

                                    @Override
                                    public void onStart() {
                                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.()V",new Object[]{this});return;}
                                        // A target that is itself the login URL is not navigated
                                        // to a second time.
                                        if (!targetUrl.contains("https://login.taobao.com")) {
                                            Nav.from(AppContext2.getApplication()).withExtras(
                                                    intent.getExtras()).toUri(targetUrl);
                                        }
                                    }

                                    @Override
                                    public void onStop() {
                                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("b.()V",new Object[]{this});return;}

                                    }
                                });
                                // With a session already valid, control falls through to the shop
                                // and detail checks.
                                return true;
                            }
                        }

                        // The shop check runs first. If it rewrites the intent, the detail check
                        // is skipped.
                        if (shopRedirectCheck(nav, intent, url)) {
                            return true;
                        }
                        // detailRedirectCheck returns true on every path, and this method returns
                        // true at the end as well, so the result here is true either way.
                        if (detailRedirectCheck(nav, intent, url)) {
                            return true;
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                        Log.e(TAG, tr.toString());
                    }
                    return true;
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both web shop pages are matched by substring anywhere in the URL, whatever the scheme.
     */
    private static final String TP_SHOP_H5_HOST1 =
            "market.wapa.taobao.com/app/tb-source-app/shop-auction/pages/auction";
    private static final String TP_SHOP_H5_HOST2 =
            "market.m.taobao.com/app/tb-source-app/shop-auction/pages/auction";
    private static final String TP_SHOP_URL = "tphome://m.tphome.com/shop";

    private boolean shopRedirectCheck(Nav nav, Intent intent, String textUrl) {
        if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("shopRedirectCheck.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;Ljava/lang/String;)Z",new Object[]{this, nav, intent, textUrl});}

        OrangeConfig mOrange = OrangeConfig.getInstance();
        // The Orange switch "shop"/"downgradeToH5" defaults to "false". Any value other than a
        // case-insensitive "true" leaves the redirect enabled.
        String value = mOrange.getConfig("shop", "downgradeToH5", "false");
        final boolean downgradeToH5 = Boolean.parseBoolean(value);
        Uri uri = intent.getData();
        // When the downgrade switch is on, or there is no URI, the intent is left alone and false
        // is returned.
        if (null == uri || downgradeToH5) {
            TLog.loge(TAG, "shopRedirectCheck " + downgradeToH5);
            return false;
        }
        String id = null;
        // Only a URL that contains one of the two shop pages and has a non-empty shopId is
        // rewritten. Any other URL returns false.
        if (textUrl.contains(TP_SHOP_H5_HOST1)
                || textUrl.contains(TP_SHOP_H5_HOST2)) {
            id = uri.getQueryParameter("shopId");
            if (TextUtils.isEmpty(id)) {
                return false;
            } else {
                String dest = TP_SHOP_URL + "?" + uri.getEncodedQuery();
                intent.setData(Uri.parse(dest));
                nav.allowLoopback();
                return true;
            }
        }
        return false;
    }

    /**
     * Native detail page that matching item URLs are rewritten to. It is also the prefix of every
     * target URL built below.
     */
    private static final String TP_DETAIL_URL = "https://m.ihome.com/detail";
    private static final String H5_DETAIL_HOST = "h5.m.taobao.com/awp/core/detail.htm";
    private static final String H5_LOGIN = "https://login.taobao.com";
    private static final String TB_DETAIL_HOST = "detail.tmall.com/item.htm";
    private static final String TB_DETAIL_HOST2 = "item.taobao.com/item.htm";
    private static final String TB_DETAIL_HOST3 = "detail.m.tmall.com/item.htm";
    private static final String TB_DETAIL_HOST4 = "main.taobao.com/detail/index.html";
    private static final String TB_DETAIL_HOST5 = "main.m.taobao.com/detail/index.html";
    private static final String TB_DETAIL_HOST6 = "detail.tmall.hk/item.htm";
    private static final String TB_DETAIL_HOST7 = "detail.m.tmall.hk/item.htm";
    /**
     * This one is a path rather than a host, so it matches on any domain that serves this path.
     */
    private static final String TB_DETAIL_HOST8 = "/app/homestyler/tphome/pages/item-detail";

    /**
     * 详情页的降级路由拦截
     */
    private boolean detailRedirectCheck(Nav nav, Intent intent, String textUrl) {
        if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("detailRedirectCheck.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;Ljava/lang/String;)Z",new Object[]{this, nav, intent, textUrl});}

        OrangeConfig mOrange = OrangeConfig.getInstance();
        // The same switch pattern as the shop check, under the "detail" namespace. Unlike the shop
        // check, this method returns true when the switch is on.
        String value = mOrange.getConfig("detail", "downgradeToH5", "false");
        final boolean downgradeToH5 = Boolean.parseBoolean(value);
        Uri uri = intent.getData();
        if (null == uri || downgradeToH5) {
            TLog.loge(TAG, "detailRedirectCheck " + downgradeToH5);
            return true;
        }
        String id = null;
        String iHomeNativeFlag = "false";
        // The id is read only when the URL matches one of the nine patterns. Otherwise id stays
        // null and the method returns true without changing the intent.
        if (textUrl.contains(H5_DETAIL_HOST)
                || textUrl.contains(TB_DETAIL_HOST)
                || textUrl.contains(TB_DETAIL_HOST2)
                || textUrl.contains(TB_DETAIL_HOST3)
                || textUrl.contains(TB_DETAIL_HOST4)
                || textUrl.contains(TB_DETAIL_HOST5)
                || textUrl.contains(TB_DETAIL_HOST6)
                || textUrl.contains(TB_DETAIL_HOST7)
                || textUrl.contains(TB_DETAIL_HOST8)) {
            // The "id" parameter is tried first. "itemId" is used only when "id" is empty or
            // absent.
            id = uri.getQueryParameter("id");
            if (TextUtils.isEmpty(id)) {
                id = uri.getQueryParameter("itemId");
            }
            // getQueryParameter returns null when the parameter is absent. equalsIgnoreCase then
            // yields false, so only an explicit iHomeNative=true skips the rewrite.
            iHomeNativeFlag = uri.getQueryParameter("iHomeNative");
        }
        if ("true".equalsIgnoreCase(iHomeNativeFlag)) {
            return true;
        }
        if (!TextUtils.isEmpty(id)) {
            String targetUrl = TP_DETAIL_URL + "?" + uri.getEncodedQuery();
            /**
             * 没有itemId，补一个itemId进去
             */
            if (TextUtils.isEmpty(uri.getQueryParameter("itemId"))) {
                // Continuing the example: there is no itemId, so "&itemId=123" is appended and the
                // id is available under both names.
                targetUrl += "&itemId=" + id;
            }
            if (!TextUtils.isEmpty(targetUrl)) {
                targetUrl = targetUrl.replaceAll("(wh_weex=[^&]*)", "wh_weex=false");
            }
            // Without a valid session, the same placeholder-and-login flow as the needLogin branch
            // runs. The detail URL is opened from onStart instead of being set on the intent now.
            if (!LoginHelper.getInstance().isSessionValid()) { //未登录
                intent.setData(Uri.parse(FACK_ACTIVITY));
                nav.allowLoopback();
                final String loginTargetUrl = targetUrl;
                LoginHelper.getInstance().loginWithBundle(true, null, new PageCallback() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onRefresh() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("c.()V",new Object[]{this});return;}
                    }

                    @Override
                    public void onStart() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.()V",new Object[]{this});return;}
                        // Every target URL starts with TP_DETAIL_URL, so this skip applies only
                        // when the login URL appears later in the copied query.
                        if (!loginTargetUrl.contains(H5_LOGIN)) {
                            Nav.from(AppContext2.getApplication()).withExtras(
                                    intent.getExtras()).toUri(loginTargetUrl);
                        }
                    }

                    @Override
                    public void onStop() {
                        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("b.()V",new Object[]{this});return;}

                    }
                });
            } else {
                // With a valid session, the intent is rewritten in place to the native detail URL.
                intent.setData(Uri.parse(targetUrl));
                nav.allowLoopback();
                return true;
            }
        }
        return true;
    }

    private void initShareNavProcessor() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initShareNavProcessor.()V",new Object[]{this});return;}
        Nav.registerPreprocessor(new Nav.i() {
            public static transient volatile IpChange $ipChange;

            @Override
            public boolean beforeNavTo(Intent intent) {
                if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("beforeNavTo.(Landroid/content/Intent;)Z",new Object[]{this, intent});}

                return false;
            }

            @Override
            public boolean a(final Nav nav, final Intent intent) {
                if ($ipChange != null && $ipChange instanceof IpChange) {return (boolean) $ipChange.ipc$dispatch("a.(Lcom/taobao/android/nav/Nav;Landroid/content/Intent;)Z",new Object[]{this, nav, intent});}

                // A null or empty URI passes through unchanged.
                Uri uri = intent.getData();
                if (uri == null) {
                    return true;
                }
                final String url = uri.toString();
                if (TextUtils.isEmpty(url)) {
                    return true;
                }
                // Only share links that contain the video detail page are rewritten. Every other
                // URI is left alone.
                if (url.contains(VIDEO_SHARE_URL)) {
                    // The shared link's raw query is appended after the template's trailing "&".
                    // For example, query "id=5" gives "...&source=homefeed&id=5".
                    String targetUrl = TPHOME_VIDEO_URL + uri.getEncodedQuery();
                    intent.setData(Uri.parse(targetUrl));
                    nav.allowLoopback();
                }

                // Returns true whether or not the URI was rewritten.
                return true;
            }
        });
    }


    private void initABTest() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initABTest.()V",new Object[]{this});return;}

        // The environment mapping, SDK initialization and both response listeners below run only
        // when h.a returns true for the application. Otherwise this method does nothing.
        if (h.a(Globals.getApplication())) {
            //环境 1:prepare 2、3:daily 其他:线上
            int env = EnvironmentSwitcher.a();
            // Both SDKs default to their online setting. Only env 1, and env 2 or 3, switch them
            // together to prepare or daily.
            UTABEnvironment abEvn = UTABEnvironment.Product;
            RPSDK.RPSDKEnv rpEvn = RPSDK.RPSDKEnv.RPSDKEnv_ONLINE;
            if (env == 1) {
                abEvn = UTABEnvironment.Prepare;
                rpEvn = RPSDK.RPSDKEnv.RPSDKEnv_PRE;
            } else if (env == 2 || env == 3) {
                abEvn = UTABEnvironment.Daily;
                rpEvn = RPSDK.RPSDKEnv.RPSDKEnv_DAILY;
            }
            // UTABTest is initialized here, before the response listeners that call activateServer
            // are attached.
            UTABTest.initialize(Globals.getApplication(), UTABTest.newConfigurationBuilder()
                    .a( true)
                    .a(abEvn)
                    .a(UTABMethod.Pull)
                    .a());
            // RPSDK receives the environment chosen by the same env mapping as UTABTest.
            RPSDK.initialize(rpEvn, Globals.getApplication());

            // Listener on MtopRequestExecutor. The second listener below repeats the same parsing
            // for AbstractNetworkRequest responses.
            MtopRequestExecutor.addGlobalListener(new MtopRequestExecutor.RequestListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResultSuccess(BaseMtopRequest request, String api, boolean isCache) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this, request, api, isCache});return;}

                    // Cached results are ignored, so the data tracks are taken only from fresh
                    // responses.
                    if (isCache) {
                        return;
                    }
                    if (TextUtils.isEmpty(api)) {
                        return;
                    }
                    try {
                        // The api argument is parsed as JSON. A shape like
                        // {"extra":{"ABTest":{"dataTracks":...}}} makes dataTracks reach
                        // activateServer as a string.
                        JSONObject obj = JSONObject.parseObject(api);
                        JSONObject extraObject = obj.getJSONObject("extra");
                        // Each level is checked before it is read, so a missing "extra" key, or an
                        // "ABTest" value that is not an object, is skipped without an exception.
                        if (extraObject != null && extraObject.containsKey("ABTest")
                                && extraObject.get("ABTest") instanceof JSONObject
                                && extraObject.getJSONObject("ABTest")
                                .containsKey("dataTracks")) {
                            UTABTest.activateServer(extraObject.getJSONObject("ABTest")
                                    .getString("dataTracks"));
                        }
                    } catch (Throwable e) {
                        // A parse failure, such as a body that is not JSON, is logged as a
                        // warning. It does not reach the request's own callback.
                        TLog.logw("ABTest", "activeServer", e);
                    }
                }

                @Override
                public void onResultFailure(BaseMtopRequest request, String response, boolean isCache) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this, request, response, isCache});return;}

                }
            });
            // Same extraction as above, for responses reported through AbstractNetworkRequest.
            // Failures are likewise ignored.
            AbstractNetworkRequest.addListener(new AbstractNetworkRequest.RequestListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onResultSuccess(BaseMtopRequest request, String api, boolean isCache) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this, request, api, isCache});return;}

                    if (isCache) {
                        return;
                    }
                    if (TextUtils.isEmpty(api)) {
                        return;
                    }

                    try {
                        JSONObject obj = JSONObject.parseObject(api);
                        JSONObject extraObject = obj.getJSONObject("extra");
                        if (extraObject != null && extraObject.containsKey("ABTest")
                                && extraObject.get("ABTest") instanceof JSONObject
                                && extraObject.getJSONObject("ABTest")
                                .containsKey("dataTracks")) {
                            UTABTest.activateServer(extraObject.getJSONObject("ABTest")
                                    .getString("dataTracks"));
                        }
                    } catch (Throwable e) {
                        TLog.logw("ABTest", "activeServer", e);
                    }
                }

                @Override
                public void onResultFailure(BaseMtopRequest request, String response, boolean isCache) {
                    if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this, request, response, isCache});return;}

                }

            });
        }
    }

    private void initNetWorkChangeReceiver() {
        if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("initNetWorkChangeReceiver.()V",new Object[]{this});return;}
        // Connect and disconnect events are only recorded for tracking here. The message passed to
        // onNetConnected is not used.
        NetStateChangeReceiver.addListener(new NetStateListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onNetConnected(String message) {
                if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.(Ljava/lang/String;)V",new Object[]{this, message});return;}
                EventTrackUtils.trackNetConnected();
            }

            @Override
            public void onNetDisconnected() {
                if ($ipChange != null && $ipChange instanceof IpChange) {$ipChange.ipc$dispatch("a.()V",new Object[]{this});return;}
                EventTrackUtils.trackNetDisconnected();
            }
        });
    }
}
