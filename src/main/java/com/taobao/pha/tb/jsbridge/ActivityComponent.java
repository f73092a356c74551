/*
 * Exposes JavaScript calls that drive the swiper (view pager) of the current PHA page: enabling or
 * disabling swiping, sliding to a position, and adding or removing frames. handle parses the
 * params once and dispatches on the method name to a private helper. Each helper first calls
 * findViewPagerFragment, which goes from the activity's fragment manager to the fragment tagged
 * "tag_tab_fragment" and then searches its child fragments. Results go back through the callback,
 * with an error string when no pager is found.
 */
package com.taobao.pha.tb.jsbridge;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PageContainer;
import com.taobao.pha.core.phacontainer.ViewPagerFragment;
import com.taobao.pha.core.tabcontainer.TabContainer;
import com.taobao.pha.core.tabcontainer.TabController;

import java.util.List;

import app.support.BaseJsBridge;

public class ActivityComponent extends BaseJsBridge {

  @Override
  public void handle(Context context, IWVWebView webView, String method, String params, ResultCallback<String> callback) {
    // Stays null when params is empty or null, so helpers that read fields from it can throw after
    // dispatch.
    JSONObject jsonParams = null;
    try {
      // Throwable is caught, so any parse failure ends the call with "json parse error!" before a
      // method name is even checked.
      jsonParams = JSONObject.parseObject(params);
    } catch (Throwable e) {
      callback.onError("json parse error!");
      return;
    }

    switch (method) {
      case "enable":
        // enable and disable take no params; only the shared lookup decides success.
        setSwiperEnabled(context, true, callback);
        break;
      case "disable":
        setSwiperEnabled(context, false, callback);
        break;
      case "slideTo":
        slideTo(context, jsonParams, callback);
        break;
      case "addItem":
        addItem(context, jsonParams, callback);
        break;
      case "addItems":
        addItems(context, jsonParams, callback);
        break;
      case "removeItem":
        removeItem(context, jsonParams, callback);
        break;
      default:
        callback.onError("method not supported!");
        break;
    }
  }

  @Override
  public void handle(Context context, PageContainer pageContainer, String method, String params, ResultCallback<String> callback) {
    // The page-container entry forwards with a null web view, which is fine because no method here
    // uses the web view.
    this.handle(context, (IWVWebView) null, method, params, callback);
  }

  private void setSwiperEnabled(Context context, boolean enable,
                                ResultCallback<String> callback) {
    ViewPagerFragment viewPagerFragment = findViewPagerFragment(context);
    if(viewPagerFragment != null) {
      viewPagerFragment.setViewPagerEnabled(enable);
      callback.onSuccess("");
    } else {
      callback.onError("Can't find swiper.");
    }
  }

  private void slideTo(Context context, JSONObject params, ResultCallback<String> callback) {
    ViewPagerFragment viewPager = findViewPagerFragment(context);
    if (viewPager != null) {
      try {
        // A missing "index" gives a null Integer, and the intValue call below throws
        // NullPointerException, which the catch turns into "json parse error!".
        Integer index = params.getInteger("index");
        String animation = params.getString("animation");
        viewPager.setCurrentViewPagerItem(index.intValue(), animation);

        if (callback != null) {
          callback.onSuccess(null);
        }
      } catch (JSONException | NullPointerException e) {
        if (callback != null) {
          callback.onError("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onError("cannot find viewpager!");
      }
    }
  }

  private void addItem(Context context, JSONObject params, ResultCallback<String> callback) {
    ViewPagerFragment viewPager = findViewPagerFragment(context);
    if (viewPager != null) {
      try {
        Integer index = params.getInteger("index");
        // The page model is bound from the same top-level object as "index", so a call such as
        // {"index": 1, ...page fields} both places and describes the frame.
        PHAContainerModel.Page pageNode = JSONObject.toJavaObject(params, PHAContainerModel.Page.class);
        // addFrame receives the callback itself, so it reports the result; this method only
        // reports lookup and parse errors.
        viewPager.addFrame(index, pageNode, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onError("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onError("cannot find viewpager!");
      }
    }
  }

  private void addItems(Context context, JSONObject params, ResultCallback<String> callback) {
    ViewPagerFragment viewPager = findViewPagerFragment(context);
    if (viewPager != null) {
      try {
        PHAContainerModel.Page pageNode = JSONObject.toJavaObject(params, PHAContainerModel.Page.class);
        // No index is read here; the whole params object becomes one Page model handed to
        // addFrames along with the callback.
        viewPager.addFrames(pageNode, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onError("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onError("cannot find viewpager!");
      }
    }
  }

  private void removeItem(Context context, JSONObject params, ResultCallback<String> callback) {
    ViewPagerFragment viewPager = findViewPagerFragment(context);
    if (viewPager != null) {
      try {
        Integer index = params.getInteger("index");
        viewPager.removeFrame(index, callback);
      } catch (JSONException e) {
        if (callback != null) {
          callback.onError("json parse error!");
        }
      }
    } else {
      if (callback != null) {
        callback.onError("cannot find viewpager!");
      }
    }
  }

  /**
   * Returns null, rather than throwing, when the fragment manager, the tab fragment or a matching
   * pager is missing, and every caller turns that into an error callback.
   */
  private ViewPagerFragment findViewPagerFragment(Context context) {
    int pageIndex = 0;
    if (context instanceof TabContainer) {
      TabController tabController = ((TabContainer)context).getTabController();
      if (tabController != null) {
        // The wanted page index equals the tab count, so with 3 tabs the search matches the pager
        // whose getPageIndex() is 3; for a context that is not a TabContainer it stays 0.
        pageIndex = tabController.getTabCount();
      }
    }

    FragmentManager activityManager = findFragmentManager(context);
    if (activityManager == null) {
      return null;
    }
    Fragment tabFragment = activityManager.findFragmentByTag("tag_tab_fragment");
    if (tabFragment == null) {
      return null;
    }
    FragmentManager fragmentManager = tabFragment.getChildFragmentManager();
    List<Fragment> fragments = fragmentManager.getFragments();
    // Returns the first ViewPagerFragment child whose page index matches; other children are
    // skipped.
    for (Fragment fragment : fragments) {
      if (fragment instanceof ViewPagerFragment) {
        ViewPagerFragment viewPagerFragment = (ViewPagerFragment)fragment;
        if(viewPagerFragment.getPageIndex() == pageIndex) {
          return viewPagerFragment;
        }
      }
    }
    return null;
  }

}
