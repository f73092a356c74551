/*
 * Routes a JavaScript bridge call to the header fragment of the current tab page. It gets a
 * fragment manager from findFragmentManager and finds the tab fragment by tag. It then takes the
 * tab fragment's current page and looks up the header fragment in that page's child fragment
 * manager. The params are parsed as JSON into "animation" and "duration", and the action picks a
 * show, hide or setHeight call on the header. Each lookup or parse failure ends with a single
 * onError call.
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
import com.taobao.pha.core.phacontainer.PageFragment;
import com.taobao.pha.core.phacontainer.TabHeaderFragment;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabFragment;
import com.taobao.pha.core.utils.PHAUtils;

import app.support.BaseJsBridge;

/**
 * PHA Tab 页面自定义组件 jsbridge 扩展
 */
public class TabHeaderBridge extends BaseJsBridge {

  /**
   * The web view argument is never read here. An action other than "show", "hide" or "setHeight"
   * matches no case and leaves the callback uncalled. On success, any reply is up to the header
   * fragment methods that receive the callback.
   */
  @Override
  public void handle(Context context,
                      IWVWebView webView,
                      String action,
                      String params,
                      ResultCallback<String> callback) {
    FragmentManager fragmentManager = findFragmentManager(context);
    if (fragmentManager != null) {
      Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
      if (!(fragment instanceof TabFragment)) {
        callback.onError("can not find tab fragment!");
        return;
      }

      TabFragment tabFragment = (TabFragment) fragment;
      Fragment currentPage = tabFragment.getCurrentPage();
      // A null current page fails both instanceof checks and reports this error. Either page type
      // is accepted, since the next step only uses its child fragment manager.
      if (!(currentPage instanceof ViewPagerFragment) && !(currentPage instanceof PageFragment)) {
        callback.onError("can not find view pager fragment!");
        return;
      }

      // The header is searched among the current page's child fragments, so it is found only when
      // attached under that page, not at activity level.
      fragment = currentPage.getChildFragmentManager().findFragmentByTag("tag_tab_header_fragment");
      if (fragment == null || !(fragment instanceof TabHeaderFragment)) {
        callback.onError("can not find tab header fragment!");
        return;
      }

      TabHeaderFragment headerFragment = (TabHeaderFragment) fragment;

      JSONObject jsonObject = null;
      String animationType = "";
      // A missing "animation" or "duration" key leaves null here. For example,
      // {"animation":"fade"} gives type "fade" and a null duration.
      Integer animationDuration = null;
      try {
        jsonObject = JSONObject.parseObject(params);
        animationType = jsonObject.getString("animation");
        animationDuration = jsonObject.getInteger("duration");
      } catch (JSONException e) {
        // malformed params are reported below via the null check
      }

      if (jsonObject == null){
        callback.onError("json parse error!");
        return;
      }

      switch (action){
        case "show":
          showHeader(headerFragment, animationType, animationDuration, callback);
          break;
        case "hide":
          hideHeader(headerFragment, animationType, animationDuration, callback);
          break;
        case "setHeight":
          setHeight(headerFragment, jsonObject, animationType, animationDuration, callback);
          break;
      }

    } else {
      callback.onError("can not find tab activity!");
    }
  }

  @Override
  public void handle(Context context,
                      PageContainer pageContainer,
                      String action,
                      String params,
                      ResultCallback<String> callback) {
    // Casting null to IWVWebView selects the other overload. The container argument is ignored,
    // and the same fragment lookup runs.
    handle(context, (IWVWebView) null, action, params, callback);
  }

  private void showHeader(TabHeaderFragment headerFragment,
                          String animationType,
                          Integer animationDuration,
                          ResultCallback<String> callback) {
    // The raw animation string is converted by PHAUtils.parseAnimation, and the possibly null
    // duration goes through unchanged.
    headerFragment.showHeaderWithAnimation(PHAUtils.parseAnimation(animationType), animationDuration, callback);
  }

  private void hideHeader(TabHeaderFragment headerFragment,
                          String animationType,
                          Integer animationDuration,
                          ResultCallback<String> callback) {
    headerFragment.hideHeaderWithAnimation(PHAUtils.parseAnimation(animationType), animationDuration, callback);
  }

  private void setHeight(TabHeaderFragment headerFragment,
                         JSONObject jsonObject,
                         String animationType,
                         Integer animationDuration,
                         ResultCallback<String> callback) {
    // Used when "height" is missing or reading it throws a JSONException.
    int height = 0;
    try {
      // For example, {"height":120} yields 120.
      height = jsonObject.getIntValue("height");
    } catch (JSONException e) {
      // keep the default height when the value cannot be read
    }
    // Unlike show and hide, the animation type goes through as the raw string, not via
    // PHAUtils.parseAnimation.
    headerFragment.setHeightWithAnimation(animationType, height, animationDuration, callback);
  }
}
