/*
 * Manages one hybrid web view per Activity, which it finds by the R.id.web_content id inside the
 * activity's root layout. preloadWebView creates the view hidden ahead of time. loadWebUrl reuses
 * or creates it, shows it and loads a URL. destroyWebView and releaseWebView remove and destroy
 * it, so the next load builds a new one. Creation casts the activity to HandlerProvider to get the
 * out handler, so the activity must implement that interface.
 */
package com.taobao.homeai.custom.videougc.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.utils.LtNetWorkUtils;
import com.taobao.browser.jsbridge.JsApiManager;
import com.taobao.homeai.R;
import com.taobao.homeai.browser.BrowserHybridWebView;
import com.taobao.homeai.browser.HandlerProvider;

import app.support.ActivityLayoutHelper;

public class WebViewHelper {


  public static transient volatile IpChange $ipChange;

  /**
   * Creates the web view early and leaves it hidden, so a later loadWebUrl only has to show it. If
   * a view with the id already exists, nothing changes.
   */
  public static void preloadWebView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            BrowserHybridWebView webView = findWebView(activity);
            if (webView == null) {
                webView = new BrowserHybridWebView(activity);
                // Any Activity that does not implement HandlerProvider makes this cast throw
                // ClassCastException.
                webView.setOutHandler(((HandlerProvider) activity).getHandler());
                // This id is how findWebView, loadWebUrl and destroyWebView find the view later.
                webView.setId(R.id.web_content);
                JsApiManager.initJsApi(activity, webView);
                webView.setBackgroundColor(0);
                // -1 is MATCH_PARENT for both width and height, so the view fills the root layout.
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -1);
                ActivityLayoutHelper.getRootLayout(activity).addView(webView, lp2);
                webView.setVisibility(View.GONE);
            }
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/app/Activity;)V", new Object[]{activity});
    }

    public static BrowserHybridWebView findWebView(Activity activity) {
        IpChange ipChange = $ipChange;
        // Returns null when no view with the id is in the activity's hierarchy.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? (BrowserHybridWebView) activity.findViewById(R.id.web_content) : (BrowserHybridWebView) ipChange.ipc$dispatch("b.(Landroid/app/Activity;)Lcom/taobao/homeai/browser/BrowserHybridWebView;", new Object[]{activity});
    }

    public static void loadWebUrl(Activity activity, String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The toast only warns the user, and loading still goes ahead without a network.
            if (!LtNetWorkUtils.isNetworkAvailable(activity)) {
                Toast.makeText(activity, "暂无网络,请重试", Toast.LENGTH_LONG).show();
            }
            BrowserHybridWebView webView = findWebView(activity);
            // These are the same creation steps as in preloadWebView, but the new view stays
            // visible. A found view is made visible because preload leaves it GONE.
            if (webView == null) {
                webView = new BrowserHybridWebView(activity);
                webView.setOutHandler(((HandlerProvider) activity).getHandler());
                webView.setId(R.id.web_content);
                JsApiManager.initJsApi(activity, webView);
                webView.setBackgroundColor(0);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(-1, -1);
                ActivityLayoutHelper.getRootLayout(activity).addView(webView, lp2);
            } else {
                webView.setVisibility(View.VISIBLE);
            }
            webView.loadUrl(url);
            return;
        }
        ipChange.ipc$dispatch("a.(Landroid/app/Activity;Ljava/lang/String;)V", new Object[]{activity, url});
    }

    /**
     * Destroys and hides the view and removes it from the layout, so a later load creates a new
     * one. releaseWebView destroys and removes it without hiding it.
     */
    public static void destroyWebView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // If no view is found, the method does nothing.
            BrowserHybridWebView webView = (BrowserHybridWebView) activity.findViewById(R.id.web_content);
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView.setVisibility(View.GONE);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("c.(Landroid/app/Activity;)V", new Object[]{activity});
    }

    public static void releaseWebView(Activity activity) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike destroyWebView, this leaves visibility unchanged. The view is detached from
            // its parent before destroy is called.
            BrowserHybridWebView webView = findWebView(activity);
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("d.(Landroid/app/Activity;)V", new Object[]{activity});
    }
}
