/*
 * Extends WVUCWebView into the app's hybrid browser view: construction configures settings, the
 * user agent, clients and script bridges, and later page events are reported by posting Message
 * codes to an external Handler set through setOutHandler. A per-URL mode, computed by
 * setWebviewMode(String), decides which JS patch is loaded and whether downloads are allowed.
 * loadUrl also reads that mode and shows a warning dialog instead of loading when it is -1.
 * Callers should set the Handler and the mode before loading, since several callbacks post only
 * when a Handler exists. pause and resume reapply the stored mode around the host's lifecycle.
 */
package com.taobao.homeai.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.o;
import android.taobao.windvane.config.q;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.m;
import android.taobao.windvane.jsbridge.i;
import android.taobao.windvane.util.l;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.taobao.browser.jsbridge.JsApiManager;
import com.taobao.homeai.AppPackageInfo;
import com.taobao.homeai.browser.receiver.LoginBroadcastReceiver;
import com.taobao.homeai.browser.ui.WebErrorPage;
import com.taobao.homeai.browser.utils.ActivityWebHelper;
import com.taobao.homeai.browser.utils.ScreenUtils;
import com.taobao.homeai.browser.utils.UrlUtils;
import com.taobao.orange.OrangeConfig;
import com.taobao.statistic.TBS;
import com.uc.webview.export.GeolocationPermissions;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import app.support.BaseHolder;
import app.support.JsPatchManager;

public class BrowserHybridWebView extends WVUCWebView {

  private static final String TAG = "BrowserHybridWebView";

  /**
   * Receives every Message this view posts (codes 1102, 1103, 1104, 1106 and 1126) plus those
   * forwarded by the client; when null, progress, title and forwarded messages are dropped.
   */
  Handler mOutHandler;
  private CommonWebViewClient commonWebViewClient;

  private BrowserWebChromeClient browserWebChromeClient;

  /**
   * Set once progress reaches 70 so that 1103 is posted once per load; cleared whenever progress
   * falls below 70, which re-arms it for the next load.
   */
  private boolean isProgessLoaded;

  /**
   * -2 means no mode chosen yet; setWebviewMode(String) only produces 0, 2 or -1, so its first
   * call always differs and applies a mode.
   */
  private int webviewMode = -2;

  private String data2H5 = null;

  /**
   * Read from remote config in init; when true the permissive settings block is skipped,
   * onCloseWindow does not navigate back, and the flag is handed to CommonWebViewClient.
   */
  boolean disableWindowCloseImp = false;

  public boolean needNotiSafe = true;

  public BrowserHybridWebView(Context context, AttributeSet attrs,
                                  int defStyle) {
      super(context, attrs, defStyle);
      long start = System.currentTimeMillis();
      // Checks once whether the SDK is initialized and, if not, blocks the constructing thread for
      // 20 ms before init; any exception is swallowed so construction continues.
      try {
          // wait briefly once if WindVane is not initialized yet
          if (!WindVaneSDK.isInitialized() && Math.abs(System.currentTimeMillis() - start) < 2500) {
              Thread.currentThread().sleep(20);
          }
      } catch (Throwable e) {
      }
      init();
  }

  public BrowserHybridWebView(Context context) {
      this(context, null, 0);
  }

  public BrowserHybridWebView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
  }

  public void setOutHandler(Handler outHandler) {
      mOutHandler = outHandler;
  }

  public Handler getOutHandler() {
      return mOutHandler;
  }

  public WebViewClient getWebViewClient() {
      return webViewClient;
  }

  @SuppressLint("NewApi")
  private void init() {

      // Only the exact string "true" enables the flag; a missing key falls back to "false".
      disableWindowCloseImp = "true".equals(OrangeConfig.getInstance().getConfig(
              "Windvane", "disableWindowCloseImp", "false"));

      setWvUIModel(new WebErrorPage(context, this));

      WebSettings setting = getSettings();

      // Pages fit the screen width and allow pinch zoom, while the on-screen zoom buttons stay
      // hidden.
      setting.setLoadWithOverviewMode(true);

      setting.setUseWideViewPort(true);

      setting.setBuiltInZoomControls(true);

      setting.setDisplayZoomControls(false);

      setting.setSupportZoom(true);

      // set webview config
      if (!disableWindowCloseImp) {
          setting.setJavaScriptCanOpenWindowsAutomatically(true);
          setting.setAllowFileAccess(true);
          setting.setGeolocationEnabled(true);
          setting.setDomStorageEnabled(true);
          setting.setJavaScriptEnabled(true);
          setting.setDatabaseEnabled(true);
          // Geolocation data lives in a private app directory named webdb, which getDir creates if
          // absent.
          setting.setGeolocationDatabasePath(context.getDir("webdb",
                  Context.MODE_PRIVATE).getPath());
      }

      // Password saving is turned off only on API levels below 18.
      if (Build.VERSION.SDK_INT < 18) {
          setting.setSavePassword(false);
      }

      int screenWidth = ScreenUtils
              .getScreenWidth(context);
      int screenHeigh = ScreenUtils
              .getScreenHeight(context);
      // For a 1080 by 1920 screen this yields " 1080X1920"; the leading space separates it from
      // the existing user agent.
      String screenUa = String.format(" %dX%d", screenWidth, screenHeigh);

      String oriUserAgent = setting.getUserAgentString();
      setting.setUserAgentString(oriUserAgent + screenUa);
      
      setting.setNeedInitialFocus(true);

      setVerticalScrollbarOverlay(true);
      setOverScrollMode(View.OVER_SCROLL_NEVER);

      // The listener reads mOutHandler at send time, so a Handler set after init still receives
      // the client's messages.
      commonWebViewClient = new CommonWebViewClient(context,
              new CommonWebViewClient.ClientHandlerListener() {

                  @Override
                  public void forwardMessage(Message msg) {
                      if (mOutHandler != null)
                          mOutHandler.sendMessage(msg);
                  }

                  @Override
                  public Handler getTargetHandler() {
                      return mOutHandler;
                  }

              }, disableWindowCloseImp);
      setWebViewClient(commonWebViewClient);

      // Geolocation is enabled here regardless of disableWindowCloseImp, unlike the settings in
      // the block above.
      setting.setGeolocationEnabled(true);
      setWebChromeClient(new BrowserWebChromeClient(context) {

          @Override
          public void onCloseWindow(WebView webView) {
              super.onCloseWindow(webView);
              // With close handling enabled, a script closing the window goes through back(),
              // which pops history or posts 1102.
              if (!disableWindowCloseImp) {
                  back();
              }
          }

          @Override
          public void openFileChooser(ValueCallback<Uri> uploadMsg) {
              openChooser(uploadMsg, null, null);
          }

          @Override
          public void onGeolocationPermissionsShowPrompt(final String origin, final
          GeolocationPermissions.Callback callback) {
              super.onGeolocationPermissionsShowPrompt(origin, callback);
          }

          // Posts the callback under code 1106 before launching an image picker with request code
          // 2688, so the host holds the callback by the time the picker result arrives; nothing
          // happens when the context is not an Activity.
          public void openChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
              Context context = BrowserHybridWebView.this.context;
              if (context != null && context instanceof Activity) {
                  Message msg = Message.obtain();
                  msg.what = 1106;
                  msg.obj = filePathCallback;
                  mOutHandler.sendMessage(msg);

                  Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                  intent.addCategory(Intent.CATEGORY_OPENABLE);
                  intent.setType("image/*");
                  ((Activity) context).startActivityForResult(
                          Intent.createChooser(intent, context.getString(2131755633)),
                          2688);
              }
          }
      });

      // Loads the default patch now; setWebviewMode may swap it later per URL.
      switchJsPatch("js_patch");

      // Each token is appended only if absent, so a user agent already extended is not duplicated;
      // the second update starts from ua, so it keeps the first token too.
      String ua = getSettings().getUserAgentString();
      if (!ua.contains(" AliApp(")) {
          ua += " AliApp(" + AppPackageInfo.getAppName() + "/" + AppPackageInfo.getVersionName() + ")";
          getSettings().setUserAgentString(ua);
      }

      if (!ua.contains(" A2U/x")) {
          ua += " A2U/x";
          getSettings().setUserAgentString(ua);
      }

      // Exposes a BaseHolder instance to page scripts under the name __uc__.
      addJavascriptInterface(new BaseHolder(), "__uc__");

      // 绑定平台提供的jsapi
      if (context instanceof Activity) {
          Activity act = (Activity) context;
          // Core type 3 pans the window for the soft keyboard while every other core resizes it;
          // in both cases the keyboard starts hidden.
          if (WVUCWebView.getCoreType() == 3) {

              act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                      | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
          } else {
              act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                      | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
          }
          // The bridge, activity helper and login receiver are registered only for Activity
          // contexts, so a view built on any other context has none of them.
          JsApiManager.initJsApi(act, this);
          ActivityWebHelper.bindActivity(act, this);
          LoginBroadcastReceiver.register(act, this, null, 101);
      }
  }

    /**
     * Trusted URLs give 0, URLs that q.b accepts give 2, and all others give -1; the heavier
     * setWebviewMode(int, String) runs only when this differs from the stored mode, so repeat
     * calls for URLs of the same class do nothing.
     */
    public void setWebviewMode(String url) {
        int mode = -2;
        if (WindVaneSDK.isTrustedUrl(url)) {
            mode = 0;
        } else if (q.b(url)) {
            mode = 2;
        } else {
            mode =  -1;
        }
        if (mode != webviewMode) {
            setWebviewMode(mode, url);
            if (l.a()) {
                l.b(TAG, "set webview mode " + mode + " url: " + url);
            }
        }
    }

    /**
     * 置webview安全模式
     */
    private void setWebviewMode(int mode, String url) {
        this.webviewMode = mode;
        // Every call first restores a baseline of i.b().a(true), resource control off and
        // downloads on, so each case below states only its deviations.
        i.b().a(true);
        switchResourceControl(false);
        setSupportDownload(true);
        switch (this.webviewMode) {
            // Mode 0, and any value other than 2 or -1, keeps the baseline and reloads the default
            // patch.
            default: {
                switchJsPatch("js_patch");
                break;
            }
            // Mode 2 loads isv_js_patch instead and allows downloads only for URLs that q.d
            // accepts.
            case 2: {
                i.b().a(false);
                switchJsPatch("isv_js_patch");
                if (q.d(url)) {
                    setSupportDownload(true);
                } else {
                    setSupportDownload(false);
                }
                break;
            }
            // Mode -1 keeps whichever patch was loaded before and disables downloads; loadUrl also
            // refuses to load pages in this mode.
            case -1: {
                i.b().a(false);
                setSupportDownload(false);
                break;
            }
        }
    }

    /**
     * 获取当前webview模式
     */
    public int getWebviewMode() {
        return this.webviewMode;
    }

    private void switchJsPatch(String key) {
        // An absent key yields an empty string, which is still passed to loadPatch.
        String patch = OrangeConfig.getInstance().getConfig("WindVane", key, "");
        JsPatchManager.getInstance().loadPatch(patch);
    }

    /**
     * 资源拦截开关
     */
    private void switchResourceControl(boolean on) {
        CommonWebViewClient webViewClient = null;
        // Acts only when the installed client is a CommonWebViewClient; for any other client the
        // call is ignored.
        if (this.webViewClient instanceof CommonWebViewClient) {
            webViewClient = (CommonWebViewClient) this.webViewClient;
        }
        if (webViewClient != null) {
            webViewClient.setResourceControl(on);
        }
    }

    /**
     * An inner class so it can read the outer view's Handler and progress flag while reporting
     * progress and titles.
     */
    public class BrowserWebChromeClient extends m {

          public BrowserWebChromeClient(Context context) {
              super(context);
          }

      @Override
      public void onProgressChanged(WebView webView, int progress) {
          if (mOutHandler != null) {

              // For progress 30, 75, 90 and 100, 1103 goes out once at 75; a new load starting
              // below 70 clears the flag so the next crossing posts again.
              if (progress >= 70 && !isProgessLoaded) {
                  Message msg = Message.obtain();
                  msg.what = 1103;
                  mOutHandler.sendMessage(msg);
                  isProgessLoaded = true;
              } else if (progress < 70) {
                  isProgessLoaded = false;
              }

              // Code 1126 is posted for every progress value, with the percentage in arg1.
              Message msg = Message.obtain();
              msg.what = 1126;
              msg.arg1 = progress;
              mOutHandler.sendMessage(msg);
          }
          super.onProgressChanged(webView, progress);
      }

          @Override
          public void onReceivedTitle(WebView view, String title) {
              super.onReceivedTitle(view, title);

              if (mOutHandler != null) {
                  // A custom title in WebPageState overrides everything; otherwise the view's
                  // current title replaces the callback argument unless it is empty or the literal
                  // "0".
                  if (WebPageState.customTitle != null) {
                      title = WebPageState.customTitle;
                  } else {
                      String ti = view.getTitle();

                      if (ti != null && !TextUtils.isEmpty(ti) && !ti.equals("0")) {
                          title = ti;
                      }
                  }
                  // The title is posted under 1104 only when o.b(title) is false and maybeUrl
                  // finds no match.
                  if (!android.taobao.windvane.util.o.b(title) && !maybeUrl(title)) {
                      Message msg = Message.obtain();
                      msg.obj = title;
                      msg.what = 1104;
                      mOutHandler.sendMessage(msg);
                  }
              }
          }

          @Override
          public boolean onJsAlert(WebView webView, String url, String message, final JsResult result) {
              // Both the button and cancelling confirm the JsResult, so the page script is
              // released either way; returning true tells the engine the alert was handled here.
              AlertDialog.Builder dialog = new AlertDialog.Builder(BrowserHybridWebView.this.getContext(), 2131821279);
              dialog
                      .setTitle("来自于: " + Uri.parse(url).getHost())
                      .setMessage(message)
                      .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {
                              result.confirm();
                          }
                      });
              dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                  @Override
                  public void onCancel(DialogInterface dialogInterface) {
                      result.confirm();
                  }
              });
              dialog.create().show();
              return true;
          }
      }


    @Override
    public boolean back() {
        Log.e("bugget", "back");
        if (!nativeBack()) {
            Message msg;
            msg = Message.obtain();
            msg.what = 1102;
            mOutHandler.sendMessage(msg);
        }
        return true;
    }

  /**
   * Sets whether the WebView saves form data.
   */
  public void setSafeFormatData(boolean on) {
      getSettings().setSaveFormData(on);
  }

    /**
     * Goes back only when a previous entry exists with a non-null URL; with history [A, B] at
     * index 1, A is checked and goBack runs.
     */
    private boolean nativeBack() {

        boolean success = false;
        if (canGoBack()) {
            WebBackForwardList list = copyBackForwardList();
            if (list.getCurrentIndex() > 0) {
                WebHistoryItem item = list.getItemAtIndex(list.getCurrentIndex() - 1);
                if (item.getUrl() != null) {
                    goBack();
                    success = true;
                }
            }
        }
        return success;
    }


    @Override
    public void loadUrl(String url) {
        TBS.a(url);

        if (url == null) {
            l.e(TAG, "Error  load  url is null");
            return;
        }

        if (url.startsWith("taobao://")) {
            url = url.replace("taobao://", "http://");
        }

        url = UrlUtils.normalizeUrl(url);

        Uri uri = Uri.parse(url);
        String protocol = uri.getScheme();
        String host = uri.getHost();
        // Uses the stored mode, not one computed for this url, so setWebviewMode(String) must be
        // called for the target first.
        int mode = getWebviewMode();
        // Mode -1 never loads in this view: the user either opens the URL externally through
        // ACTION_VIEW or cancels, both buttons finish the hosting Activity, and
        // setCancelable(false) stops the dialog from being dismissed without a choice.
        if (mode == -1) {
            final String nurl = url;
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog
                    .setTitle("提示")
                    .setCancelable(false)
                    .setMessage("下个页面不受我们控制哦，使用时请注意安全 " + protocol)
                    .setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setData(Uri.parse(nurl));
                            context.startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }

                        }
                    });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }

                }
            });
            dialog.show();
            l.e(TAG, "Url not safe, url: " + nurl);
        } else if (("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) && (host != null)) {
            // For http(s) URLs with a host that q.c accepts, the URL from o.a().b() is loaded
            // instead; when that is empty, onMessage 402 is raised with the original url and
            // nothing loads.
            if (q.c(url)) {
                String url111 = o.a().b();
                if (TextUtils.isEmpty(url111)) {
                    onMessage(402, url);
                } else {
                    try {
                        super.loadUrl(url111);
                    } catch (Exception e) {
                        l.e(TAG, e.getMessage());
                    }
                }
            } else {
                super.loadUrl(url);
            }
        } else {
            // Other schemes, and http(s) URLs without a host, load unchanged.
            super.loadUrl(url);
        }
    }

    /**
     * Receives a page title despite the parameter name, and returns true when it contains the
     * fixed domain string; null or empty gives false.
     */
    private boolean maybeUrl(String host) {
        if (!TextUtils.isEmpty(host)) {
            if (host.contains("taobao.com")) {
                return true;
            }
        }
        return false;
    }

  @Override
  public void onLowMemory() {
      // Forwards only on API 7 through 18, logging an event first; on other levels the callback is
      // ignored, and any Throwable from the superclass is swallowed.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1 && Build.VERSION.SDK_INT < 19) {
          TBS.Ext.commitEvent("Page_Webview", 21031, "onLowMemory", getUrl());
          try {
              super.onLowMemory();
          } catch (Throwable e) {
          }
      }
  }

  public void pause() {
      l.b(TAG, "Activity call pause " + this.toString());
      // Applies i.b().a(true), the same baseline step that setWebviewMode uses, before pausing.
      i.b().a(true);
      super.onPause();
  }

  public void resume() {
      l.b(TAG, "Activity call resume " + this.toString());
      try {
          // Reapplies the stored mode for the current URL, undoing the baseline step pause applied
          // for modes 2 and -1; exceptions are ignored so onResume still runs.
          setWebviewMode(this.webviewMode, getUrl());
      } catch (Exception e) {
      }
      super.onResume();
  }

  /**
   * Only stored and returned by this class.
   */
  public void setData2H5(String data) {
      this.data2H5 = data;
  }

  public String getData2H5() {
      return this.data2H5;
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback) {
      // Any Throwable from the superclass is printed and null is returned, so no action mode
      // starts.
      try {
          return super.startActionMode(callback);
      } catch (Throwable throwable) {
          throwable.printStackTrace();
      }
      return null;
  }

  @Override
  public ActionMode startActionMode(ActionMode.Callback callback, int type) {
      try {
          return super.startActionMode(callback, type);
      } catch (Throwable throwable) {
          throwable.printStackTrace();
      }
      return null;
  }

  /**
   * Set popWindow mode.
   */
  public void setAlaysPopNewPage(boolean isOn) {
      // Does nothing if called before init has created the client.
      if (commonWebViewClient != null) {
          commonWebViewClient.setAlwaysPopNewPage(isOn);
      }
  }

}
