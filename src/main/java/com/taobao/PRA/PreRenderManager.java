/*
 * Keeps one pre-rendered WebView per process and swaps it in for navigations to pre-render URIs.
 * prepareContainer creates the WebView, or reloads it, on a container URL built from a bizId. As a
 * navigation hook, a() intercepts a qualifying URI, records it in blockingPage and arms a 2-second
 * timeout. Render status JSON given to onRenderStatus then does one of three things. It can mark
 * the page ready and post the on-screen event to JS. It can re-navigate to the URL with
 * pra_rending=1, which passes the hook and takes the WebView through getPreRenderContainer. Or it
 * downgrades to the URL with no_pra=1.
 */
package com.taobao.PRA;

import android.content.Context;
import android.content.Intent;
import android.content.MutableContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.standardmodal.WVStandardEventCenter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.Globals;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PreRenderManager implements Nav.b {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PreRenderManager instance;
    private MutableContextWrapper contextWrapper;
    private WVUCWebView webView;
    private String pageName;
    /**
     * True once JS reports ready for the current pageName; reset whenever the container loads a
     * new page or a downgrade runs.
     */
    private boolean pageReady;
    private WeakReference<Context> contextRef = null;
    /**
     * The navigation currently intercepted. It is cleared on success, failure or timeout, and
     * whenever getPreRenderContainer refuses.
     */
    private BlockingPage blockingPage;
    /**
     * Key of the last navigation seen by shouldBlockNav; a repeat with the same host, path and
     * fragment is let through.
     */
    private Uri lastUri;
    private List<String> whiteList;
    /**
     * Context of the intercepted navigation, used for the follow-up Nav call. It may hold the
     * application context as a fallback.
     */
    private WeakReference<Context> activityRef;
    /**
     * Set once getPreRenderContainer has handed out webView; the next prepareContainer then drops
     * that reference and builds a fresh container.
     */
    private boolean containerInUse;

    /**
     * The url argument is not consulted; any call clears the dedupe key.
     */
    public void resetLastUri(String url) {
        lastUri = null;
    }

    /**
     * Created without a Looper, so it runs on the thread that first called getInstance. It only
     * acts on the delayed message armed in a(). If that message's page is still the current
     * blockingPage when it fires, navigation falls back to the plain URL. A newer interception or
     * a finished render turns the stale message into a no-op.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1111001) {
                BlockingPage requestedPage = (BlockingPage) msg.obj;
                if (requestedPage != null) {
                    // BlockingPage does not override equals, so this is an identity check against
                    // the current interception.
                    if (!TextUtils.isEmpty(requestedPage.getUrl()) && requestedPage.equals(blockingPage)) {
                        downgradeToUrl(requestedPage.getUrl());
                        blockingPage = null;
                    }
                }
            }
        }
    };

    private PreRenderManager() {
    }


    private void downgradeToUrl(String url) {
        pageReady = false;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = PRAUtils.appendQueryParam(Uri.parse(url),"no_pra", "1");
        // Falls back to the application context when no navigation context is held or it has been
        // collected.
        if (activityRef == null || activityRef.get() == null) {
            activityRef = new WeakReference<>(Globals.getApplication().getApplicationContext());
        }
        Nav.from(activityRef.get()).toUri(uri);
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        PRAUtils.trackEvent("PRA", 19999, "Downgrade", null, null, args);
        String message = "downgradeToURL " + url;
    }

    public static PreRenderManager getInstance() {
        if (instance == null) {
            synchronized (PreRenderManager.class) {
                if (instance == null) {
                    instance = new PreRenderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The %s receives the bizId without encoding; getPreRenderUrl uses the test template in every
     * environment except PRODUCT.
     */
    private static String preRenderUrl = "https://mpmw.m.taobao.com/app/pra/container/index?disableNav=YES&bizId=%s";
    private static String preRenderTestUrl = "https://mpmw.wapa.taobao.com/app/pra/container/index?disableNav=YES&bizId=%s";


    /**
     * Used when the whiteList config is absent; pages outside the list fall back to a frontPage
     * container.
     */
    private static String defaultWhiteList = "frontPage,webpage1";
    private static String onScreenEvent = "PRA_BIZ_ON_SCREEN";

    /**
     * Registers PRAJSBridge under the plugin name "PRA" and this manager as the Nav
     * after-processor whose a() decides blocking; PRAInitializer.doInit calls it once.
     */
    public void init() {
        WVPluginManager.registerPlugin("PRA", PRAJSBridge.class);
        Nav.registerAfterProcessor(this);
    }

    /**
     * Whitelisted pages get their own container, either reusing the WebView or creating one. A
     * non-whitelisted page leaves an existing container untouched, and if none exists a frontPage
     * container is built instead. A null context does nothing.
     */
    public void prepareContainer(String pageName, Context context) {
        if (context == null) {
            return;
        }
        contextRef = new WeakReference<>(context);
        // A container already handed to a page belongs to that page; forgetting it here makes the
        // branches below create a new WebView.
        if (containerInUse) {
            webView = null;
        }
        String message = "reparePRAContainerWithPageName(" + pageName + ") begin";
        if (isInWhiteList2(pageName)) {
            if (webView != null) {
                // Same page already rendered: nothing is reloaded. For example, calling
                // prepare("frontPage") again after a ready report for frontPage loads nothing.
                if (this.pageName != null && this.pageName.equals(pageName) && pageReady) {
                    message = "reparePRAContainerWithPageName(" + pageName + ") in white do nothing";
                } else {
                    // Reusing the WebView for a different bizId: history and any pending load are
                    // cleared before the new container URL loads, and pageReady stays false until
                    // JS reports ready.
                    String url = getPreRenderUrl(pageName);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    this.pageName = pageName;
                    this.pageReady = false;
                    webView.clearHistory();
                    if (webView.getUCExtension() != null) {
                        webView.setVisibility(View.VISIBLE);
                        webView.getUCExtension().setIsPreRender(true);
                    } else {
                        message = "reparePRAContainerWithPageName(" + pageName + ") no UCExtension";
                    }
                    webView.stopLoading();
                    webView.loadUrl(url);
                    message = "reparePRAContainerWithPageName(" + pageName + ") loadUrl " + url;
                }
            } else {
                createContainer(pageName, context);
                message = "reparePRAContainerWithPageName(" + pageName + ") createWebvewContainer ";
            }
        } else {
            if (webView != null) {
                message = "reparePRAContainerWithPageName(" + pageName + ") not in white do nothing ";
            } else {
                createContainer("frontPage", context);
                message = "reparePRAContainerWithPageName(" + pageName + ") not in white, default createWebvewContainer frontPage ";
            }
        }
        // Reset only after any handed-out reference was dropped at the top, so the current webView
        // counts as free again.
        containerInUse = false;
    }


    /**
     * The adapter builds the WebView on a MutableContextWrapper around context, so
     * getPreRenderContainer can later rebase it onto the displaying activity without recreating
     * it. If the adapter returns null, the webView field keeps its old value.
     */
    private void createContainer(String pageName, Context context) {
        String url = getPreRenderUrl(pageName);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        this.pageName = pageName;
        this.pageReady = false;
        contextWrapper = new MutableContextWrapper(context);
        WVUCWebView webView = PRAAdapterManager.getInstance().getAdapter().createWebView(contextWrapper);
        if (webView != null) {
            this.webView = webView;
            if (webView.getUCExtension() != null) {
                this.webView.setVisibility(View.VISIBLE);
                webView.getUCExtension().setIsPreRender(true);
            } else {
                String message = "createWebvewContainer(" + pageName + ") no UCExtension";
            }
            this.webView.loadUrl(url);
        }
    }


    private String getPreRenderUrl(String pageName) {
        String schemeURL = preRenderUrl;
        // For example, pageName "frontPage" becomes the bizId query value in whichever template
        // the environment selects.
        if (AppPackageInfo.getEnv() != AppPackageInfo.Env.PRODUCT) {
            schemeURL = preRenderTestUrl;
        }
        String url = String.format(schemeURL, pageName);
        String message = "getPreRenderURLByPage(" + pageName + ")  " + url;
        return url;
    }

    /**
     * True only when PRA is enabled, mp_pra is "true" in any case, and neither no_pra nor
     * pra_rending equals "1". Those two markers are added on downgrade and after a successful
     * render, so the follow-up navigation passes through. Opaque URIs, such as tel: or mailto:
     * links, have no query and are never pre-rendered.
     */
    public boolean isPreRenderUri(Uri uri) {
        if (!PRAUtils.isEnabled()) {
            return false;
        }
        if (uri.isOpaque()) {
            return false;
        }
        Set<String> paramNames = uri.getQueryParameterNames();
        if (!paramNames.contains("mp_pra")) {
            return false;
        }
        if (!uri.getQueryParameter("mp_pra").equalsIgnoreCase("true")) {
            return false;
        }
        if (paramNames.contains("no_pra") && uri.getQueryParameter("no_pra").equals("1")) {
            return false;
        }
        if (paramNames.contains("pra_rending") && uri.getQueryParameter("pra_rending").equals("1")) {
            return false;
        }
        return true;
    }

    /**
     * Returns true to intercept and then creates a fresh blockingPage for the URI, tagged with the
     * container's current pageName as bizId. lastUri is updated before the device and URI checks,
     * so every navigation that reaches this point becomes the dedupe key for the next one.
     */
    public boolean shouldBlockNav(Uri uri) {
        if (lastUri != null) {
            // Null parts become the text "null": host h, path /p and no fragment give "h/pnull". A
            // later navigation with the same key is never blocked, whatever its query.
            String last = lastUri.getHost() + lastUri.getPath() + lastUri.getFragment();
            String now = uri.getHost() + uri.getPath() + uri.getFragment();
            if (last.equalsIgnoreCase(now)) {
                return false;
            }
        }
        lastUri = uri;
        if (!PRAUtils.isDeviceSupported()) {
            return false;
        }
        if (!isPreRenderUri(uri)) {
            return false;
        }
        blockingPage = new BlockingPage();
        blockingPage.setUrl(uri.toString());
        blockingPage.setBizId(pageName);
        blockingPage.setBizId(pageName);
        // If the container already reported ready, the on-screen event is posted at once;
        // otherwise onRenderStatus posts it when ready arrives.
        if (!pageReady) {
            blockingPage.setStatus(BlockingPage.STATUS_PREPARE);
        } else {
            blockingPage.setStatus(BlockingPage.STATUS_READY);
            sendOnScreen();
        }
        return true;
    }

    /**
     * Posts PRA_BIZ_ON_SCREEN with the url and bizId as JSON to JS, at most once per BlockingPage
     * thanks to the postOnScreen flag.
     */
    private void sendOnScreen() {
        if (blockingPage == null) {
            Log.e("PRA", "sendOnScreen blockingPage is null");
            return;
        }
        if (blockingPage.isPostOnScreen()) {
            Log.e("PRA", "sendOnScreen hasPostOnScreen, dumplicate");
            return;
        }
        JSONObject eventData = new JSONObject();
        eventData.put("url", blockingPage.getUrl());
        eventData.put("bizId", blockingPage.getBizId());
        WVStandardEventCenter.postNotificationToJS(onScreenEvent, eventData.toJSONString());
        blockingPage.setPostOnScreen(true);
        String message = "checkPRAReady(" + blockingPage.getUrl() + ") : WVStandardEventCenter.postNotificationToJS PRA_BIZ_ON_SCREEN : " + eventData.toJSONString();
    }


    /**
     * Hands out the prepared WebView only while containerInUse is false, then sets it until
     * prepareContainer runs again. The view is detached from any parent so the caller can attach
     * it, and its wrapper context is pointed at context. Unlike isPreRenderUri, pra_rending is not
     * checked here, so the success re-navigation qualifies.
     */
    public WVUCWebView getPreRenderContainer(Uri uri, Context context) {
        String mp_pra = uri.getQueryParameter("mp_pra");
        if (!"true".equalsIgnoreCase(mp_pra)) {
            blockingPage = null;
            return null;
        }
        String no_pra = uri.getQueryParameter("no_pra");
        if ("1".equalsIgnoreCase(no_pra)) {
            blockingPage = null;
            return null;
        }
        if (webView == null || containerInUse) {
            blockingPage = null;
            return null;
        }
        containerInUse = true;
        ViewGroup viewGroup = (ViewGroup) webView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(webView);
        }
        String message = "getReparePRAContainer() : return webview " + webView.hashCode();
        contextWrapper.setBaseContext(context);
        webView.clearHistory();
        return webView;
    }


    /**
     * Parses the status JSON sent for the container; the status value is compared ignoring case.
     */
    public void onRenderStatus(String params) {
        JSONObject jsonObject = PRAUtils.parseJson(params);
        String status = jsonObject.getString("status");
        if (BlockingPage.STATUS_READY.equalsIgnoreCase(status)) {
            String bizId = jsonObject.getString("bizId");
            // A ready report for the container's own page sets pageReady even when nothing is
            // intercepted, so a later interception can post the on-screen event at once. bizId
            // matching here ignores case, while the whitelist match is exact.
            if (bizId.equalsIgnoreCase(pageName)) {
                this.pageReady = true;
            }
            if (blockingPage != null && bizId.equalsIgnoreCase(blockingPage.getBizId())) {
                blockingPage.setStatus(BlockingPage.STATUS_READY);
                if (!blockingPage.isPostOnScreen()) {
                    sendOnScreen();
                }
            }
        } else if (BlockingPage.STATUS_SUCCESS.equalsIgnoreCase(status)) {
            // Success counts only after a matching ready report; otherwise it is ignored and the
            // pending timeout still decides the outcome.
            if (pageReady) {
                // Cancels the pending timeout before navigating, so a downgrade cannot follow a
                // successful hand-off.
                handler.removeMessages(1111001);
                if (blockingPage == null || TextUtils.isEmpty(blockingPage.getUrl())) {
                    return;
                }
                String message = "pageRenderStatus: success , go:" + blockingPage.getUrl();
                // With pra_rending=1, isPreRenderUri returns false and the shouldBlockNav dedupe
                // also matches, so this navigation passes the hook and its page can obtain the
                // rendered WebView through getPreRenderContainer.
                Uri newuri = PRAUtils.appendQueryParam(Uri.parse(blockingPage.getUrl()),"pra_rending", "1");
                if (activityRef == null || activityRef.get() == null) {
                    activityRef = new WeakReference<>(Globals.getApplication().getApplicationContext());
                }
                Nav.from(activityRef.get()).toUri(newuri);
                blockingPage = null;
            }
        } else {
            // Any other status, including one missing because params were null or empty, counts as
            // failure: it downgrades to the plain URL, logs a RenderStatus Fail event and clears
            // blockingPage.
            if (blockingPage == null || TextUtils.isEmpty(blockingPage.getUrl())) {
                return;
            }
            String message = "pageRenderStatus: Fail , params: " + params;
            downgradeToUrl(blockingPage.getUrl());
            //统计
            Map<String, String> args = new HashMap<>();
            args.put("url", blockingPage.getUrl());
            PRAUtils.trackEvent("PRA", 19999, "RenderStatus", "Fail", null, args);
            blockingPage = null;
        }
    }


    /**
     * Re-reads the whiteList config on every call, splits it on commas and matches names exactly,
     * with case and spaces kept, so "frontPage, webpage1" does not match "webpage1".
     */
    private boolean isInWhiteList2(String pageName) {
        String whiteConfig = OrangeConfig.getInstance().getConfig("PRA", "whiteList", defaultWhiteList);
        String[] ss = whiteConfig.split(",");
        if (ss != null && ss.length > 0) {
            whiteList = Arrays.asList(ss);
        }
        if (whiteList != null && whiteList.contains(pageName)) {
            String message = "isInWhiteList(" + pageName + ") true : whiteConfig: " + whiteConfig;
            return true;
        }
        String message = "isInWhiteList(" + pageName + ") false : whiteConfig: " + whiteConfig;
        return false;
    }

    /**
     * Returns false when shouldBlockNav intercepts the navigation and true otherwise. On
     * interception it replaces any pending timeout with one for the new blockingPage, due after
     * 2000 ms, and keeps the navigating context for the later follow-up or downgrade.
     */
    @Override
    public boolean a(Nav nav, Intent intent) {
        // With PRA switched off, every navigation passes and lastUri is left unchanged.
        if (!PRAUtils.isEnabled()) {
            return true;
        }

        if (shouldBlockNav(intent.getData())) {
            PRAUtils.trackEvent("PRA", 19999, "GoToPRA", null, null, null);
            String message = "beforeNavTo(" + intent.getData() + ") block nav";
            handler.removeMessages(1111001);
            Message msg = Message.obtain();
            msg.what = 1111001;
            msg.obj = blockingPage;
            handler.sendMessageDelayed(msg, 2000L);
            activityRef = new WeakReference<>(nav.getContext());
            return false;
        }
        String message = "beforeNavTo(" + intent.getData() + ") not block nav";
        return true;
    }
}
