/*
 * Lets JavaScript start, stop and style pull-to-refresh on the page currently shown.
 * dispatchRefreshAction finds the fragment tagged "tag_tab_fragment", takes its current page, and
 * when that page is a pager it goes one level down to the pager's current fragment. Only a
 * fragment that implements PullRefreshHost can be acted on; otherwise the call ends with "current
 * page has not refresh!". The method name then picks one host operation, and that operation's
 * boolean result decides success or error.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.PullRefreshHost;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.PHAUtils;

import app.support.BaseJsBridge;

public class PullRefreshBridge extends BaseJsBridge {

    @Override
    public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
        // Both entry points share one path; the web view or container passed along is not read.
        dispatchRefreshAction(context, webView, method, params, callback);
    }

    @Override
    public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
        dispatchRefreshAction(context, pageContainer, method, params, callback);
    }

    private void dispatchRefreshAction(Context context, Object obj, String method, String params, ResultCallback<String> callback) {
        // The lookup happens before the method name is checked, so even an unknown method reports
        // "current page has not refresh!" on a page without pull-to-refresh.
        FragmentManager activityManager = findFragmentManager(context);
        if (activityManager == null) {
            callback.onError("current page has not refresh!");
            return;
        }
        Fragment tabFragment = activityManager.findFragmentByTag("tag_tab_fragment");
        if (tabFragment == null || !(tabFragment instanceof TabFragment)) {
            callback.onError("current page has not refresh!");
            return;
        }

        Fragment currentFragment = ((TabFragment)tabFragment).getCurrentPage();
        // A pager page is unwrapped to its current fragment, so the refresh host is the frame that
        // is visible, not the pager.
        if (currentFragment instanceof ViewPagerFragment) {
            currentFragment = ((ViewPagerFragment)currentFragment).getCurrentFragment();
        }

        if (!(currentFragment instanceof PullRefreshHost)) {
            callback.onError("current page has not refresh!");
            return;
        }

        PullRefreshHost refreshHost = (PullRefreshHost)currentFragment;

        // A parse failure is ignored and leaves this null; start and stop need no params, while
        // the two style methods report "params error!".
        JSONObject jsonParams = null;
        try {
            jsonParams = JSONObject.parseObject(params);
        } catch (JSONException e) {
        }

        switch (method) {
            case "start":
                if (refreshHost.startPullRefresh()) {
                    callback.onSuccess("");
                } else {
                    callback.onError("start error!");
                }
                break;
            case "stop":
                if (refreshHost.stopPullRefresh()) {
                    callback.onSuccess("");
                } else {
                    callback.onError("stop error!");
                }
                break;
            case "setBackgroundColor":
                if (jsonParams == null) {
                    callback.onError("params error!");
                } else {
                    String colorStr = jsonParams.getString("background_color");
                    // A null result from the parser means the string under "background_color"
                    // could not be read as a color, so the host is not called.
                    Integer color = PHAUtils.parseColor(colorStr);
                    if (color != null) {
                        if (refreshHost.setBackgroundColor(color)) {
                            callback.onSuccess("");
                        } else {
                            callback.onError("set color error!");
                        }
                    } else {
                        callback.onError("color parse error!");
                    }
                }
                break;
            case "setColorScheme":
                if (jsonParams == null) {
                    callback.onError("params error!");
                } else {
                    // "normal" and "light" both map to scheme 0 and "dark" maps to 1; any other
                    // value, including a missing one, is rejected before the host is called.
                    int scheme = 0;
                    String schemeStr = jsonParams.getString("color_scheme");
                    if ("normal".equals(schemeStr) || "light".equals(schemeStr)) {
                        scheme = 0;
                    } else if ("dark".equals(schemeStr)) {
                        scheme = 1;
                    } else {
                        callback.onError("scheme not support!");
                        // This break leaves the switch early so that no success or second error is
                        // sent after the rejection.
                        break;
                    }

                    if (refreshHost.setColorScheme(scheme)) {
                        callback.onSuccess("");
                    } else {
                        callback.onError("set color scheme error!");
                    }
                }
                break;
            default:
                handleUnknownMethod(method, callback);
        }
    }

}
