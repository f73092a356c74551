/*
 * Routes tab bar commands from web pages to the native tab container. handle parses the JSON
 * param, reads the fields each method needs, and passes them to showTab, hideTab or switchTab,
 * which reply through the callback. The PageContainer overload forwards with a null web view, so
 * both entry points share one path. Show and hide hand the callback to the TabController, while
 * switchTab finds the fragment tagged tag_tab_fragment and reports success itself once the switch
 * call returns.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaLoggerConstants;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.tabcontainer.TabController;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.PHAUtils;

import app.support.BaseJsBridge;

/**
 * JS bridge for the tab bar: show, hide and switchTo.
 * Params are { animation, duration } for show and hide, { index } for switchTo.
 */
public class TabBarBridge extends BaseJsBridge {

    @Override
    public void handle(Context context,
                           IWVWebView webView,
                           String method,
                           String param,
                           ResultCallback<String> callback) {
        PhaLoggerConstants loggerConstants = PhaRuntime.getInstance().getLoggerKeys();
        JSONObject jsonObject = null;

        try {
            // A fastjson parse failure is reported to the caller as an error with the exception
            // text, and handling stops there.
            jsonObject = JSONObject.parseObject(param);
        } catch (JSONException e) {
            callback
                .onError("JSON parse error. " + e.toString());
            return;
        }

        // When parsing yields null, the method returns without calling the callback, so the caller
        // gets no reply.
        if (jsonObject == null) {
            return;
        }

        switch (method) {
            case "show":
                Integer duration = null;
                try {
                    // If reading duration throws JSONException, duration stays null and the tab
                    // bar is still shown with the parsed animation.
                    duration = jsonObject.getInteger("duration");
                } catch (JSONException e) {
                    if(loggerConstants != null) {
                        String message = "TabBar parse duration failed with: " + jsonObject.toJSONString();
                    }
                }
                String animation = jsonObject.getString("animation");

                showTab(context, callback, animation, duration);
                break;
            case "hide":
                Integer duration1 = null;
                try {
                    // Same rule as show: a failed read leaves duration1 null and hiding still goes
                    // ahead.
                    duration1 = jsonObject.getInteger("duration");
                } catch (JSONException e) {
                    if(loggerConstants != null) {
                        String message = "TabBar parse duration failed with: " + jsonObject.toJSONString();
                    }
                }
                String animation1 = jsonObject.getString("animation");
                hideTab(context, callback, animation1, duration1);
                break;

            case "switchTo":
                // A missing index key makes getInteger return null, which is mapped to 0 below, so
                // {} switches to index 0.
                Integer index = 0;
                try {
                    index = jsonObject.getInteger("index");
                } catch (JSONException e) {
                    if(loggerConstants != null) {
                        String message = "TabBar parse index failed with: " + jsonObject.toJSONString();
                    }
                }
                switchTab(context, callback, index != null ? index : 0);
                break;

            default:
                // Any other method name is handed to the base class to report as unknown.
                super.handleUnknownMethod(method, callback);
        }

    }

    @Override
    public void handle(final Context context, final PageContainer container, String method, String param,
                          ResultCallback<String> callback) {
        // Forwards with a null web view; the other overload never reads webView.
        handle(context, (IWVWebView)null, method, param,callback);
    }

    private void showTab(Context context, ResultCallback<String> callback, String animation, Integer duration) {
        TabController controller = getTabController(context);
        boolean done = false;
        if (controller != null) {
            // The controller receives the callback, so it, not this method, reports the outcome;
            // duration may be null.
            controller.showTabBar(PHAUtils.parseAnimation(animation), duration, callback);
            done = true;
        }

        // No controller for this context gives the caller an error with an empty message.
        if (!done) {
            callback.onError("");
        }
    }

    private void hideTab(Context context, ResultCallback<String> callback, String animation, Integer duration) {
        TabController controller = getTabController(context);
        boolean done = false;
        if (controller != null) {
            controller.hideTabBar(PHAUtils.parseAnimation(animation), duration, callback);
            done = true;
        }

        if (!done) {
            callback.onError("");
        }
    }

    private void switchTab(Context context, ResultCallback<String> callback, int index) {
        FragmentManager fragmentManager = findFragmentManager(context);
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            // The instanceof check also rejects a null lookup result, so a missing fragment
            // reports "fragment error!".
            if(!(fragment instanceof TabFragment)) {
                callback.onError("fragment error!");
                return;
            }
            ((TabFragment)fragment).switchToPage(index);
            // Success is reported as soon as switchToPage returns, with an empty result string.
            callback.onSuccess("");

        } else {
            // No FragmentManager could be found for the context.
            callback.onError("context error!");
        }
    }
}
