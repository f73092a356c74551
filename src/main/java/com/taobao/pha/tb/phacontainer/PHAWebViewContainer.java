/*
 * Hosts one PHA page in a web view and exposes it through the PageContainer lifecycle.
 * createPageView either reuses a view that the factory preloaded for the app id or builds a new
 * one. It injects an environment, safe-area and bridge script, hooks a timing event and a delayed
 * blank-page check, and then attaches the chrome and web clients defined below. PageWebViewClient
 * serves requests in stages: the stream provider, a worker download under the page directory, then
 * the offline cache, falling back to default loading. The inner clients share webView, listener
 * and the timing fields with the outer class, so setListener has to run before createPageView for
 * the view itself to receive the listener.
 */
package com.taobao.pha.tb.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.m;
import android.taobao.windvane.extra.uc.n;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;

import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;

import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.api.Login;
import com.taobao.pha.core.BridgeScriptProvider;
import com.taobao.pha.core.PhaLoggerConstants;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ScriptUtils;
import com.taobao.pha.core.PhaComponents;
import com.taobao.pha.core.EnvironmentInfo;
import com.taobao.pha.core.StreamProvider;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.IndexSource;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.ManifestLoader;
import com.taobao.pha.core.tabcontainer.TabConfig;
import com.taobao.pha.core.tabcontainer.TabContainerHost;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.tabcontainer.UrlResolver;
import com.taobao.pha.core.utils.JsonArrayUtils;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.PHAUtils;
import com.taobao.pha.core.utils.ResourceInfo;
import com.taobao.pha.core.utils.UriMatcher;
import com.taobao.pha.core.utils.UriUtils;
import com.taobao.pha.core.utils.WorkerDownloader;
import com.taobao.pha.tb.PHAWebViewFactory;
import com.taobao.pha.tb.jsbridge.PHABridgeEngine;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCExtension;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import app.support.OfflineCache;

/**
 * H5 页面容器
 */
public class PHAWebViewContainer implements PageContainer {
  /**
   * Set on every createPageView call; used as the factory key and in recorded page timings.
   */
  private String appId;
  /**
   * Returned by getCurrentUrl in place of the loaded URL, and written into the injected
   * environment as pageKey.
   */
  private String pageKey;
  /**
   * Null until createPageView builds or adopts a view, and reset to null by onDestroy; every
   * public method checks it first.
   */
  private PHAWVUCWebView webView;
  /**
   * The view receives the value held at creation time, while the inner clients read this field at
   * each callback, so a later setListener reaches only the clients.
   */
  private PageContainerListener listener;
  private boolean monitorEnabled;
  /**
   * Nothing in this class assigns it; while it is null, isManifestPreset reports false and the
   * worker-download stage of request interception is skipped.
   */
  private PHAContainerModel.Page page;
  /**
   * True when the factory supplied an already-loaded view; preloadPage and callJs then do nothing,
   * so the preloaded document is not replaced.
   */
  private boolean isPreloaded = false;
  /**
   * Uptime in milliseconds, so these three values compare with each other but not with wall-clock
   * time.
   */
  private long startLoadTime;
  private long pageStartTime;
  private long pageFinishTime;
  /**
   * Handed to offlineCache.matches to decide which requests go through the cache; it has package
   * visibility so other code can set it.
   */
  List<Pattern> urlPatterns;

  /**
   * Filled from the "ts" and "time" entries of the timing event hooked in createPageView; they
   * stay null until that event parses.
   */
  private Long uct2TimeStamp;
  private Double uct2Time;
  @Override
  public View getPageView() {

    return webView;
  }

  @Override
  public String getCurrentUrl() {

    return pageKey;
  }

  /**
   * Reports the vertical scroll offset of the inner view as the page index, or 0 when there is no
   * view.
   */
  @Override
  public int getPageIndex() {
    if (webView != null && webView.getView() != null) {
      return webView.getView().getScrollY();
    }
    return 0;
  }

  /**
   * Asks the web view extension to draw its current page into an ARGB_4444 bitmap the size of the
   * view. Returns null when there is no extension, when the view has not been laid out (width or
   * height 0), or when the snapshot call reports failure.
   */
  @Override
  public Bitmap getPageSnapshot() {
    if (webView != null && webView.getUCExtension() != null) {
      int width = webView.getWidth();
      int height = webView.getHeight();
      if (width <= 0 || height <= 0) {
        return null;
      }
      Rect rect = new Rect(0, 0, width, height);
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      if (webView.getUCExtension().getCurrentPageSnapshot(rect, rect, bitmap, false, 1)) {
        return bitmap;
      }
    }
    return null;
  }

  /**
   * Gets the page URI from the tab controller found through the context and uses it as the
   * manifest URL; it returns an empty string, not null, when either is missing.
   */
  private String onInterceptTheUrl(Context context) {
    TabController container = PHAUtils.getTabController(context);
    if (container != null) {
      Uri pageUri = container.getPageUri();
      if (pageUri != null) {
        return pageUri.toString();
      }
    }
    return "";
  }

  /**
   * Builds the view only once; later calls update pageKey, appId and monitorEnabled but return the
   * existing view unchanged.
   */
  @Override
  public View createPageView(Context context, String appId, String pageKey, String pageUrl, boolean monitorEnabled) {
    this.pageKey = pageKey;
    this.monitorEnabled = monitorEnabled;
    this.appId = appId;

    if (webView == null && context != null) {

      final TabController container = PHAUtils.getTabController(context);
      final String manifestUrl = onInterceptTheUrl(context);

      PHAWVUCWebView targetView = null;
      // The factory is asked for a preloaded view only when appId is non-empty, with the manifest
      // URL passed as "fullUrl".
      if (!TextUtils.isEmpty(appId)) {
        Map args = new HashMap<>();
        args.put("fullUrl", manifestUrl);
        targetView = PHAWebViewFactory.getInstance().createView(appId, context, args);
      }

      startLoadTime = SystemClock.uptimeMillis();
      if (this.monitorEnabled) {
        PhaComponents components = PhaRuntime.getInstance().getComponents();
        if (components != null && components.getTabNavigator() != null) {
          System.currentTimeMillis();
        }
      }

      // The top inset comes from the context only when it is an IndexSource; otherwise it stays 0,
      // and the injected CSS reports a zero top inset.
      int safeAreaTop = 0;
      if (context instanceof IndexSource) {
        safeAreaTop = ((IndexSource) context).getIndex();
      }

      TabConfig tabConfig = PhaRuntime.getInstance().getTabController();


      // Preloaded branch: the timings are recorded at once with 0 for page start and finish,
      // because those happened during preloading and are carried by the preload fields of the
      // view.
      if (targetView != null) {
        isPreloaded = true;
        webView = targetView;
        if (container != null) {
          container.recordPageTimings(startLoadTime, 0L, 0L,  appId, true, targetView.mPreloadStartLoad, targetView.mPreloadPageStartLoad, targetView.mPreloadPageFinishedLoad, targetView.mPreloadUrl);
        }
        targetView.setPageKey(pageKey);
        targetView.setPageType(pageUrl);
        targetView.setListener(listener);
        // Inject the early inject script in any case.
        String script = buildInjectScript(context, this.pageKey, safeAreaTop);
        // The script runs immediately on the document already loaded by preloading and is also
        // registered for early injection, so later navigations get it too.
        targetView.evaluateJavascript(script);
        targetView.injectJsEarly(script);

        // Inject JSBridge into the container.
        if (tabConfig != null && tabConfig.isSwipeable()) {
          PHABridgeEngine bridgeEngine = new PHABridgeEngine(context, this);
          targetView.addJavascriptInterface(bridgeEngine, "__pha_bridge_engine__");
        }
        if(PhaRuntime.getInstance().getLoggerKeys() != null){
          JSONObject obj = new JSONObject();
          obj.put("url", manifestUrl);
          obj.put("innerUrl", targetView.mPreloadUrl);
          obj.toJSONString();
        }
      } else {
        // The new view gets the container's build tag appended to its user agent; when the
        // settings return null, null is passed on unchanged.
        webView = new PHAWVUCWebView(context, listener, pageKey, pageUrl);
        String userAgent = webView.getSettings().getUserAgentString();
        if (userAgent != null) {
          userAgent = userAgent + " PHA/1.11.0.6";
        }
        webView.setUserAgentString(userAgent);
        String script = buildInjectScript(context, this.pageKey, safeAreaTop);
        webView.injectJsEarly(script);

        // Inject JSBridge into the container.
        if (tabConfig != null && tabConfig.isSwipeable()) {
          PHABridgeEngine bridgeEngine = new PHABridgeEngine(context, this);
          webView.addJavascriptInterface(bridgeEngine, "__pha_bridge_engine__");
        }
      }

      // A view without the extension counts as a load failure and is reported to the tab
      // controller with error code 4. This happens only when a manifest URL and a controller are
      // both present.
      if (webView.getUCExtension() == null && !TextUtils.isEmpty(manifestUrl) && container != null) {
        container.loadPageWithError(context, manifestUrl, false, 4);
      }

      // Enabled unless the tab config sets "__notify_uct2__" to something other than "true".
      if (isUct2Enabled()) {
        UCExtension extension = webView.getUCExtension();
        if (extension != null) {
          extension.setClient(new android.taobao.windvane.extra.uc.j() {
            @Override
            public void onWebViewEvent(WebView view, int type, Object data) {
              super.onWebViewEvent(view, type, data);
              // Event 14 carries a string map. For example, ts "12345" and time "850.5" give
              // uct2TimeStamp 12345 and uct2Time 850.5. A missing time makes parseDouble throw,
              // which is caught and logged after the timestamp is already set. reportUct2 runs for
              // any map, even one without ts.
              if (type == 14) {
                if (data instanceof Map) {
                  Map<String, String> tt = (Map<String, String>) data;
                  Object t2 = tt.get("ts");
                  Object t1 = tt.get("time");
                  if (t2 != null) {
                    try {
                      uct2TimeStamp = Long.parseLong((String) t2);
                      uct2Time = Double.parseDouble((String) t1);
                    } catch (Throwable e) {
                      PHALog.error("DefaultWebView", "error while parse t2, raw: " + t2);
                    }
                  }
                  reportUct2(context);
                }
              }
            }
          });
        }
      }

      // Two seconds after creation the view is asked whether the page is empty. Only the exact
      // JSON-quoted reply "1" counts as a white screen, which is logged and reported.
      if (isWhiteScreenCheckEnabled()) {
        // The view and URL are captured in finals so the delayed check inspects this view even if
        // the field is cleared by onDestroy in the meantime.
        final PHAWVUCWebView checkedView = webView;
        final String targetManifestUrl = manifestUrl;
        checkedView.postDelayed(new Runnable() {
          @Override
          public void run() {
            checkedView.isPageEmpty(new WVUCWebView.d() {
              @Override
              public void a(String p) {
                if (TextUtils.equals("\"1\"", p)) {
                  PHALog.error("DefaultWebView", "PHA WhiteScreen, with manifest: " + targetManifestUrl +
                      " , webview url: " + checkedView.getUrl());
                  reportWhiteScreen(context);
                }
              }
            });
          }
        }, 2 * 1000);
      }

      // Both branches reach here, so a preloaded view also gets this container's chrome and web
      // clients. The web client reads the manifest through webView, so it must be created after
      // webView is assigned.
      setWebChromeClient(new PageChromeClient());
      setWebViewClient(new PageWebViewClient(context));

      ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT
      );
      webView.setLayoutParams(layoutParams);
    }
    return webView;
  }

  /**
   * Defaults to true when no tab config exists or the key is absent; any stored value other than
   * exactly "true" disables the hook.
   */
  private boolean isUct2Enabled() {
    TabConfig config = PhaRuntime.getInstance().getTabController();
    if (config!= null) {
      String result = config.getConfig("__notify_uct2__", "true");
      return "true".equals(result);
    }

    return true;
  }

  /**
   * Same rule as isUct2Enabled, keyed on "__notify_white_screen__".
   */
  private boolean isWhiteScreenCheckEnabled() {
    TabConfig config = PhaRuntime.getInstance().getTabController();
    if (config!= null) {
      String result = config.getConfig("__notify_white_screen__", "true");
      return "true".equals(result);
    }

    return true;
  }

  private TabContainerHost getTabContainerConfig() {
    PhaComponents components = PhaRuntime.getInstance().getComponents();
    if (components != null) {
      return components.getTabNavigator();
    }
    return null;
  }

  private PhaLoggerConstants getAppConfig() {
    PhaComponents components = PhaRuntime.getInstance().getComponents();
    if (components != null) {
      return components.getLoggerKeys();
    }
    return null;
  }

  /**
   * Returns the manifest loader's runnable start time, or 0 when no controller or manifest is
   * reachable from the context.
   */
  private long getManifestStartTime(Context context) {
    TabController container = PHAUtils.getTabController(context);
    if (container != null) {
      ManifestLoader manifest = container.getManifest();
      if (manifest != null) {
        return manifest.runnableStartTime;
      }
    }

    return 0;
  }

  /**
   * Builds the timing report only when logger keys are configured; uct2 and uct2TimeStamp may be
   * null if the event values failed to parse.
   */
  private void reportUct2(Context context) {
    PhaLoggerConstants appConfig = getAppConfig();
    if (appConfig != null) {
      JSONObject props = new JSONObject();
      props.put("manifestUrl", onInterceptTheUrl(context));
      props.put("url", webView.getUrl());
      props.put("uct2", uct2Time);
      props.put("manifestStartLoadTimeStamp", getManifestStartTime(context));
      props.put("uct2TimeStamp", uct2TimeStamp);
      props.toJSONString();
    }
    TabContainerHost host = getTabContainerConfig();
    if (host != null && uct2Time != null) {
      uct2Time.longValue();
    }
  }

  /**
   * Builds a report holding the manifest URL and the view's current URL when logger keys are
   * present.
   */
  private void reportWhiteScreen(Context context) {
    PhaLoggerConstants appConfig = getAppConfig();
    if (appConfig != null) {
      JSONObject props = new JSONObject();
      props.put("manifestUrl", onInterceptTheUrl(context));
      props.put("url", webView.getUrl());
      props.toJSONString();
    }
    getTabContainerConfig();
  }

  /**
   * Assembles the script in a fixed order: the environment object, an optional window.bundleUrl,
   * the base script, the four safe-area CSS variables, and the bridge script if a provider exists.
   * buildEnvironmentJson reads webView.getContext(), so webView must already be assigned before
   * this is called.
   */
  public String buildInjectScript(Context context, String pageKey, int safeAreaTop) {
    StringBuilder builder = new StringBuilder("window.__pha_environment__=");
    builder.append(buildEnvironmentJson(context, pageKey));
    builder.append(";");

    TabConfig config = PhaRuntime.getInstance().getTabController();
    if (config != null) {
      // bundleUrl is added only when "__enable_bundle_url__" is exactly "true" and the
      // controller's page URI is non-empty.
      String enabled = config.getConfig("__enable_bundle_url__", "false");
      if ("true".equals(enabled)) {
        String bundleUrl = null;
        TabController container = PHAUtils.getTabController(context);
        if (container != null) {
          Uri pageUri = container.getPageUri();
          if (pageUri != null) {
            bundleUrl = pageUri.toString();
          }
        }
        if (!TextUtils.isEmpty(bundleUrl)) {
          builder.append("window.bundleUrl=\"");
          builder.append(bundleUrl);
          builder.append("\";");
        }
      }
    }

    builder.append(ScriptUtils.getBaseScript());
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-top', '");
    // Only the top inset carries a value, converted by toPxString; left, right and bottom are
    // always set to 0.
    builder.append(PHAUtils.toPxString((float) safeAreaTop));
    builder.append("px');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");

    BridgeScriptProvider bridgeScriptProvider = PhaRuntime.getInstance().getBridgeScriptProvider();
    if (bridgeScriptProvider != null) {
      builder.append(bridgeScriptProvider.getBridgeScript());
    }

    return builder.toString();
  }

  /**
   * Produces the same four safe-area declarations as buildInjectScript without the environment or
   * bridge parts.
   */
  public static String buildSafeAreaScript(Context context, int safeAreaTop) {
    StringBuilder builder = new StringBuilder();
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-top', '");
    builder.append(PHAUtils.toPxString((float) safeAreaTop));
    builder.append("px');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-left', '0');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-right', '0');");
    builder.append("document.documentElement.style.setProperty('--safe-area-inset-bottom', '0');");

    return builder.toString();
  }

  /**
   * A null URL, or a call before createPageView, is ignored.
   */
  @Override
  public void openPage(Context context, String url) {
    if (webView != null && url != null) {
      webView.loadUrl(url);
    }
  }

  /**
   * Skipped when the view came preloaded, since it already holds the page.
   */
  @Override
  public void preloadPage(Context context, String url) {
    if (webView != null && !isPreloaded) {
      webView.loadUrl(url);
    }
  }

  @Override
  public void navigateTo(String js) {
    if (webView != null && !TextUtils.isEmpty(js)) {
      webView.evaluateJavascript(js);
    }
  }

  /**
   * Loads data as a text/html document, with baseUrl used as both the base URL and the history
   * URL, replacing the current document.
   */
  @Override
  public void postMessage(String baseUrl, String data) {
    if (webView != null) {
      webView.loadDataWithBaseURL(baseUrl, data, "text/html", "UTF-8", baseUrl);
    }
  }

  /**
   * Loads js as an HTML document in the same way as postMessage, but never on a preloaded view.
   */
  @Override
  public void callJs(String baseUrl, String js) {
    if (webView != null && !isPreloaded) {
      webView.loadDataWithBaseURL(baseUrl, js, "text/html", "UTF-8", baseUrl);
    }
  }

  @Override
  public void setListener(PageContainerListener listener) {
    this.listener = listener;
  }

  @Override
  public void onResume() {
    if (webView != null) {
      webView.onResume();
    }
  }

  @Override
  public void onPause() {
    if (webView != null) {
      webView.onPause();
    }
  }

  /**
   * Hides the view, removes its children and detaches it from its parent before destroying it,
   * skipping destroy if the view already reports destroyed. Clearing webView and listener makes a
   * second call do nothing.
   */
  @Override
  public void onDestroy() {
    if (webView != null) {
      webView.setVisibility(View.GONE);
      webView.removeAllViews();
      if(webView.getParent()!= null) {
        ViewGroup parent = (ViewGroup) webView.getParent();
        parent.removeView(webView);
      }
      if (!webView.isDestroied()) {
        webView.destroy();
      }
      webView = null;
      listener = null;
      PHALog.info("page WebView destroy");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (webView != null) {
      webView.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * Besides answering, this performs the back navigation; a true result means the back step was
   * consumed by web history.
   */
  @Override
  public boolean canGoBack() {
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
      return true;
    }
    return false;
  }

  private void setWebViewClient(n webViewClient) {
    if (webViewClient != null && webView != null) {
      webView.setWebViewClient(webViewClient);
    }
  }

  private void setWebChromeClient(m chromeClient) {
    if (chromeClient != null && webView != null) {
      webView.setWebChromeClient(chromeClient);
    }
  }

  /**
   * Returns false while page is null.
   */
  private boolean isManifestPreset() {
    return page != null ? page.manifestPreset : false;
  }

  /**
   * Starts from EnvironmentInfo.build and adds manifestPreset, pageKey only when non-empty, and
   * manifestUrl from the controller reachable through the web view's context.
   */
  private String buildEnvironmentJson(Context context, String pageKey) {
    JSONObject jsonObject = EnvironmentInfo.build(context);
    jsonObject.put("manifestPreset", isManifestPreset());
    if (!TextUtils.isEmpty(pageKey)) {
      jsonObject.put("pageKey", pageKey);
    }
    TabController container = PHAUtils.getTabController(webView.getContext());
    if (container != null) {
      Uri pageUri = container.getPageUri();
      if (pageUri != null) {
        jsonObject.put("manifestUrl", pageUri.toString());
      }
    }
    return jsonObject.toJSONString();
  }

  /**
   * Returns null before a view exists or when the view's context has no tab controller.
   */
  private ManifestLoader getManifestModel() {
    if (webView != null) {
      final TabController container = PHAUtils.getTabController(webView.getContext());
      if (container != null) {
        return container.getManifest();
      }
    }
    return null;
  }

  /**
   * Matches on the end of the full URI string, so "a.js" maps to application/javascript but
   * "a.js?v=1" or "a.png" map to null.
   */
  static String getMimeType(Uri resourceUri) {
    if (resourceUri == null) {
      return null;
    }
    String url = resourceUri.toString();
    String mimetype = null;
    if (url.endsWith(".js")) {
      mimetype = "application/javascript";
    } else if (url.endsWith(".css")) {
      mimetype = "text/css";
    } else if (url.endsWith(".html")) {
      mimetype = "text/html";
    }
    return mimetype;
  }

  /**
   * Serialises the hit data only when logger keys are configured; a serialization error is
   * swallowed and leaves the string null.
   */
  private static void reportResourceHit(String url, long timeCost, String hitType) {
    if (PhaRuntime.getInstance().getLoggerKeys() != null) {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("url", url);
      jsonObject.put("timeCost", timeCost);
      jsonObject.put("hitType", hitType);
      String jsonString = null;
      try {
        jsonString = jsonObject.toJSONString();
      } catch (Throwable e) {
      }
      TextUtils.isEmpty(jsonString);
    }
  }

  /**
   * Reads the network, the stream provider, the URL resolver and the manifest once at
   * construction. bizType is the manifest's container mode, or null without a manifest.
   */
  private class PageWebViewClient extends n {
    private OfflineCache offlineCache = OfflineCache.getInstance();
    private anetwork.channel.c network = null;
    private StreamProvider resourceProvider = null;
    private UrlResolver cdnMapper = null;
    private String bizType;
    private final ManifestLoader manifest;
    private boolean offlineEnabled = true;
    public PageWebViewClient(Context context) {
      super(context);
      network = new DegradableNetwork(context);
      PhaComponents components = PhaRuntime.getInstance().getComponents();
      if (components != null) {
        resourceProvider = components.getStreamProvider();
        cdnMapper = components.getTabRouter();
      }
      manifest = getManifestModel();
      if (manifest != null) {
        bizType = manifest.getContainerMode();
      }
    }

    /**
     * Performs a blocking GET with the given headers and returns the body decoded as UTF-8. It
     * returns null for an empty URL, a missing network, a non-200 status, a missing stream or any
     * exception. Each failure is reported to the offline cache with the time elapsed since
     * startTime.
     */
    String fetchRemoteResource (String url, Map<String, String> requestHeaders, long startTime) {
      if (TextUtils.isEmpty(url)) {
        return null;
      }
      if (network == null) {
        Log.e("PHAWebViewClient", "mNetwork not inited.");
        return null;
      }
      Request request = new anetwork.channel.entity.e(url);
      if (requestHeaders != null && requestHeaders.size() > 0) {
        Iterator<Map.Entry<String, String>> iterator = requestHeaders.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<String, String> next = iterator.next();
          String key = next.getKey();
          String value = next.getValue();
          request.setHeader(new anetwork.channel.entity.BasicHeader(key, value));
        }
      }
      request.setMethod("GET");

      Connection connection = network.getConnection(request, null);

      try {
        // A non-200 status is reported with the numeric status and the connection description, and
        // the body is not read.
        if (connection.getStatusCode() != 200) {
          String errMsg = "Request " + url + " not successfully loaded";
          if (offlineCache != null) {
            offlineCache.reportError(url, System.currentTimeMillis() - startTime, 
              String.valueOf(connection.getStatusCode()), connection.getDesc());
          }
          return null;
        }

        ParcelableInputStream is = connection.getInputStream();

        if (is != null) {
          try {
            // The stream's declared length is only the buffer's starting size; the loop copies
            // 2048-byte chunks until read returns -1.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(is.length());
            byte[] buf = new byte[2048];
            int len;
            while((len = is.read(buf)) != -1) {
              baos.write(buf, 0, len);
            }
            return baos.toString("UTF-8");
          } finally {
            try {
              is.close();
            } catch (Throwable ignored) {
            }
          }
        } else {
          return null;
        }
      } catch (RemoteException e) {

        Log.e("PHAWebViewClient", "Fail with RemoteException " + e);
        if (offlineCache != null) {
          offlineCache.reportError(url, System.currentTimeMillis() - startTime, "102", "Fail with RemoteException! " + e.getMessage());
        }
      } catch (UnsupportedEncodingException e) {
        Log.e("PHAWebViewClient", "Fail with decoding URL " + url);
        if (offlineCache != null) {
          offlineCache.reportError(url, System.currentTimeMillis() - startTime, "103", "Fail with decoding URL! " + e.getMessage());
        }
      } catch (Throwable e) {
        Log.e("PHAWebViewClient", "Fail unknown error:  " + e);
        if (offlineCache != null) {
          offlineCache.reportError(url, System.currentTimeMillis() - startTime, "104", "Fail unknown error: " + e.getMessage());
        }
      }
      return null;
    }

    /**
     * String-URL overload: the stream provider is tried first. On API levels below 21 the
     * request-based overload is also run with a GET request and an empty header map.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

      if (offlineEnabled) {
        WebResourceResponse response = getPackageResponse(url);
        if (response != null) {
          return response;
        }
      }

      if (Build.VERSION.SDK_INT < 21 &&
          shouldInterceptRequest(view, new WebResourceRequest("GET", url, new TreeMap<String, String>())) == null) {
        return super.shouldInterceptRequest(view, url);
      }

      return super.shouldInterceptRequest(view, url);
    }

    /**
     * Stages in order: the stream provider, a worker download for GET requests under the page path
     * while offline, the offline cache (package/CDN mode for miniapp, pattern mode otherwise), and
     * finally default loading. Non-GET requests skip every stage after the first.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      if (offlineEnabled) {
        if (request != null) {
          Uri uri = request.getUrl();
          if (uri != null) {
            WebResourceResponse response = getPackageResponse(uri.toString());
            if (response != null) {
              return response;
            }
          }
        }
      }
      if (request != null && "GET".equals(request.getMethod())) {
        WebResourceResponse webResourceResponse = null;
        // The worker download needs page, its path and its request headers. Only resources matched
        // by UriMatcher against the page path are considered.
        if (page != null && page.pagePath != null && page.requestHeaders != null) {
          Uri resourceUri = request.getUrl();
          if (resourceUri != null) {
            Uri manifestUri = Uri.parse(page.pagePath);
            // Only intercept requests under the directory of page
            if (manifestUri != null && UriMatcher.matches(resourceUri, manifestUri)) {
              Context context = mContext.get();
              if (context != null) {
                final TabController container = PHAUtils.getTabController(context);
                if (container != null && PhaRuntime.getInstance().getTabController().isOffline()) {
                  ResourceInfo info = UriUtils.resolveResource(resourceUri, container.getPageUri());
                  JSONObject jsonObject = JsonArrayUtils.buildHeaderJson(page.requestHeaders, info);
                  String downloadUrl = resourceUri.toString();
                  // Headers sent by the web view are added first, then the headers built from the
                  // page configuration and the resolved resource info.
                  List<anetwork.channel.a_2> requestHeaders = new ArrayList<>();
                  if (request.getRequestHeaders() != null) {
                    for (final Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
                      requestHeaders.add(new anetwork.channel.a_2() {
                        @Override
                        public String a() {
                          return entry.getKey();
                        }

                        @Override
                        public String b() {
                          return entry == null ? "" : entry.getValue();
                        }
                      });
                    }
                  }
                  Set<Map.Entry<String, Object>> entrySet = jsonObject.entrySet();
                  for (final Map.Entry<String, Object> entry : entrySet) {
                    requestHeaders.add(new anetwork.channel.a_2() {
                      @Override
                      public String a() {
                        return entry.getKey();
                      }
                      @Override
                      public String b() {
                        return entry == null ? "" : entry.getValue().toString();
                      }
                    });
                  }
                  String downloadContent = WorkerDownloader.download(downloadUrl, requestHeaders);
                  // A downloaded body is served as text/html whatever the resource is; a null
                  // download moves on to the offline cache.
                  if (downloadContent != null) {
                    InputStream inputStream = new ByteArrayInputStream(downloadContent.getBytes());
                    webResourceResponse = new WebResourceResponse("text/html", null, inputStream);
                    return webResourceResponse;
                  }
                }
              }
            }
          }
        }

        // Any throwable from the cache stages is logged, and the request falls back to default
        // loading.
        try {
          if(offlineCache != null) {
            long startTime = System.currentTimeMillis();
            Uri uri = request.getUrl();
            boolean hasCdn = OfflineCache.needsCdn(uri);

            // Use CDN url as default version for MiniApp.
            if ("miniapp".equals(bizType) && manifest != null) {
              // Index 0 counts package resources that resolved to a CDN URL and index 1 counts
              // remote fetches; arrays are used so the anonymous callback can update them.
              final int[] packageHit = {0, 0};

              String result = offlineCache.getResource(uri, request.getRequestHeaders(), new OfflineCache.ResourceCallback() {
                @Override
                public String getPackageResource(String uri) {
                  // Get package resource version.
                  String pathInPackage = manifest.getPackageResource(uri);

                  if (!TextUtils.isEmpty(pathInPackage)) {
                    // resolve CDN url for package resource
                    String cdnUrl = resolveCdnUrl(pathInPackage);
                    if (!TextUtils.isEmpty(cdnUrl)){
                      packageHit[0]++;
                      return cdnUrl;
                    }
                  }
                  return null;
                }

                @Override
                public String fetchRemote(String uri, Map<String, String> requestHeaders) {
                  packageHit[1]++;
                  return fetchRemoteResource(uri, requestHeaders, startTime);
                }
              });

              // An empty or null result means neither the package nor the network supplied the
              // resource.
              if (TextUtils.isEmpty(result)) {
                return super.shouldInterceptRequest(view, request);
              }

              InputStream is = new ByteArrayInputStream(result.getBytes());
              String mimeType = getMimeType(uri);
              WebResourceResponse response = new WebResourceResponse(mimeType, null, is);

              Map<String, String> headers = new HashMap<>(2);
              headers.put("Access-Control-Allow-Origin", "*");
              // With one or more package hits and zero fetches the result is "hit"; a single
              // remote fetch makes it "partial-hit".
              String hitType = packageHit[1] == 0 ? "hit" : "partial-hit";

              long endTime = System.currentTimeMillis();
              long timeCost = endTime - startTime;

              reportResourceHit(uri.toString(), timeCost, hitType);

              headers.put("x-package-resource", hitType);
              response.setResponseHeaders(headers);
              return response;
            }

            // check
            if (offlineCache.matches(uri, urlPatterns)) {
              // Records whether the cache had to call the network, which chooses the hit header
              // and the value 2 or 3 passed to reportHit.
              final boolean[] fetchedRemote = new boolean[]{false};
              String result = offlineCache.getResource(uri, request.getRequestHeaders(), new OfflineCache.ResourceCallback() {
                @Override
                public String fetchRemote(String uri, Map<String, String> requestHeaders) {
                  fetchedRemote[0] = true;
                  if(network != null) {
                    return fetchRemoteResource(uri, requestHeaders, startTime);
                  }
                  return null;
                }

                @Override
                public String getPackageResource(String uri) {
                  return null;
                }
              });
              long endTime = System.currentTimeMillis();
              long timeCost = endTime - startTime;
              String message = "Resource cost: " + timeCost + "ms " + uri;

              Map<String, String> headers = new HashMap<>(2);

              if (result != null) {
                if (uri != null) {
                  offlineCache.reportHit(uri.toString(), timeCost, fetchedRemote[0] ? 2 : 3);
                }

                InputStream is = new ByteArrayInputStream(result.getBytes());

                String mimeType = getMimeType(uri);

                WebResourceResponse response = new WebResourceResponse(mimeType, null, is);

                headers.put("Access-Control-Allow-Origin", "*");
                if(fetchedRemote[0]) {
                  headers.put("x-offline-resource", "partial-hit");
                } else {
                  headers.put("x-offline-resource", "hit");
                }

                response.setResponseHeaders(headers);
                return response;
              } else {
                // When the cache already tried the network and still returned null, the request is
                // not fetched again here.
                if (fetchedRemote[0]) {
                  return super.shouldInterceptRequest(view, request);
                }

                // When the cache has nothing, the resource is fetched directly, rewritten to its
                // CDN URI when needsCdn said so. The body is saved before serving, and a failed
                // save drops the fetched body and falls back to default loading.
                if(network != null) {
                  if(hasCdn) {
                    uri = OfflineCache.toCdnUri(uri);
                  }
                  result = fetchRemoteResource(uri.toString(), request.getRequestHeaders(), startTime);

                  if (result == null) {
                    Log.e("PHAWebViewClient", "Remote resource request failed: " + uri.toString());
                    return super.shouldInterceptRequest(view, request);
                  }

                  InputStream is = new ByteArrayInputStream(result.getBytes());

                  String mimeType = getMimeType(uri);

                  WebResourceResponse response = new WebResourceResponse(mimeType, null, is);

                  headers = new HashMap<>(2);
                  headers.put("Access-Control-Allow-Origin", "*");

                  if (offlineCache != null && !offlineCache.save(uri, result)) {
                    Log.e("PHAWebViewClient", "Save source with error: " + uri);
                    if (uri != null) {
                      offlineCache.reportError(uri.toString(), System.currentTimeMillis() - startTime, "101", "Save source with error!");
                    }
                    return super.shouldInterceptRequest(view, request);
                  }
                  // Marks a response that was just fetched and stored, as distinct from "hit" and
                  // "partial-hit".
                  headers.put("x-offline-resource", "saved");

                  response.setResponseHeaders(headers);
                  return response;
                }
              }
            }
          } 

        } catch (Throwable e) {
          Log.e("PHAWebViewClient", "Error in module cache: " + e.toString());
        }
        return super.shouldInterceptRequest(view, request);
      }
      return super.shouldInterceptRequest(view, request);
    }

    /**
     * Any stream the provider opens for the URL is served as application/javascript with a
     * wildcard CORS header; null means the provider has no entry.
     */
    private WebResourceResponse getPackageResponse(String url) {
      if (resourceProvider != null) {
        InputStream inputStream = resourceProvider.openStream(url);
        if (inputStream != null) {
          WebResourceResponse response = new WebResourceResponse("application/javascript", null, inputStream);
          Map<String, String> headers = new HashMap<>();
          headers.put("Access-Control-Allow-Origin", "*");
          response.setResponseHeaders(headers);
          return response;
        }
      }
      return null;
    }

    /**
     * When login checking is on, login and logout URLs return false so the web view loads them
     * itself instead of taking the superclass decision.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      if (isLoginCheckEnabled() && isLoginUrl(url)) {
        return false;
      }
      return super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * Off unless "__enable_check_login__" is exactly "true"; off as well when no tab config
     * exists.
     */
    private boolean isLoginCheckEnabled() {
      TabConfig config = PhaRuntime.getInstance().getTabController();
      if (config != null) {
        String enabled = config.getConfig("__enable_check_login__", "false");
        return "true".equals(enabled);
      }

      return false;
    }

    /**
     * Records the uptime at which the page started and forwards the favicon to the listener.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      pageStartTime = SystemClock.uptimeMillis();
      if (listener != null) {
        listener.onViewIcon(view, url, favicon);
      }
    }

    /**
     * Records the finish time and, when monitoring, the full set of timings including the preload
     * fields of the view. It hides the splash and finally passes the URL to the listener as the
     * view title.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
      PHALog.info("H5Fragment loadUrl onPageFinished " + url);
      super.onPageFinished(view, url);
      pageFinishTime = SystemClock.uptimeMillis();
      if (monitorEnabled) {
        PhaComponents components = PhaRuntime.getInstance().getComponents();
        if (components != null && components.getTabNavigator() != null) {
          System.currentTimeMillis();
        }
      }
      if (webView != null && webView.getContext() != null) {
        final TabController container = PHAUtils.getTabController(webView.getContext());
        if (container != null) {
          if (monitorEnabled) {
            container.recordPageTimings(startLoadTime, pageStartTime, pageFinishTime, appId, isPreloaded,
                webView.mPreloadStartLoad, webView.mPreloadPageStartLoad, webView.mPreloadPageFinishedLoad, webView.mPreloadUrl);
          }

          // The splash is hidden by default; a model whose splashViewClose is false keeps it
          // showing.
          boolean hideSplash = true;
          if (container.getModel() != null) {
            hideSplash = container.getModel().splashViewClose;
          }
          if (hideSplash) {
            container.hideSplash();
          }
        }
      }
      if (listener != null) {
        listener.onViewTitle(view, url);
      }
    }

    /**
     * Load errors still signal the view as ready, so a listener waiting on readiness is not left
     * waiting.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      if (listener != null) {
        listener.onViewReady(view);
      }
    }

    /**
     * SSL errors are handled by the superclass, and the listener is told the view is ready, just
     * as for other load errors.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      super.onReceivedSslError(view, handler, error);
      if (listener != null) {
        listener.onViewReady(view);
      }
    }

    /**
     * True for either a login or a logout URL, as judged by the Login helper.
     */
    private boolean isLoginUrl(String url) {
      if (Login.isLoginUrl(url)) {

        return true;
      }
      if (Login.isLogoutUrl(url)) {

        return true;
      }

      return false;
    }

    /**
     * Maps a package path to a CDN URL through the URL resolver; returns null when there is no
     * resolver or it yields an empty string.
     */
    private String resolveCdnUrl(String pathInPackage) {
      if (cdnMapper != null && !TextUtils.isEmpty(pathInPackage)){
        String result = cdnMapper.resolve(pathInPackage);
        if (!TextUtils.isEmpty(result)) {
          return result;
        }
      }
      return null;
    }
  }
  /**
   * Forwards loading progress and page titles to the listener, and logs console messages of error
   * level.
   */
  private class PageChromeClient extends m {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      if (listener != null) {
        listener.onViewProgress(view, newProgress);
      }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
      // Only error-level messages are logged, prefixed by their source line number and followed by
      // the page URL.
      if(consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR && mWebView != null) {
        PHALog.error(consoleMessage.lineNumber() + consoleMessage.message() + " url " + mWebView.getUrl());
      }
      return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      if (listener != null) {
        // The received title is passed to the listener's onPageUrl.
        listener.onPageUrl(title);
      }
    }
  }
}
