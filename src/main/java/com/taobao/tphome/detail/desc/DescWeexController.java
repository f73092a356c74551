/*
 * Drives a Weex item description pane inside a nested scroll container. The host passes a
 * DetailDescViewModel through a(BaseViewModel) and a state listener through b(Listener). Then a(),
 * or the first b(), builds a desc request. requestListener checks the returned DescResult and,
 * when it carries a priority "1" Weex URL, loads that URL into vesselView. loadListener then times
 * the render, finds the scrollable view inside the rendered content and notifies the nested-scroll
 * listener. From then on that scrollTarget answers the container's top and bottom queries and
 * takes its scroll commands, while monitoring and tracking calls record each outcome.
 */
package com.taobao.tphome.detail.desc;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import anetwork.channel.h;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.detail.core.detail.fragment.desc.DescNativeController;
import com.taobao.android.detail.core.detail.widget.container.NestedScrollContainer;
import com.taobao.android.detail.core.request.desc.b;
import com.taobao.android.detail.core.request.desc.c;
import com.taobao.android.detail.core.request.desc.d;
import com.taobao.android.detail.wrapper.activity.DetailActivity;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.vessel.VesselView;
import com.taobao.weex.ui.view.listview.WXRecyclerView;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import app.support.BaseViewModel;
import app.support.DefaultActionEvent;
import app.support.DescErrorReporter;
import app.support.DescLoadState;
import app.support.DescMonitor;
import app.support.DescResult;
import app.support.DetailConfig;
import app.support.DetailDescViewModel;
import app.support.DetailTimeRecorder;
import app.support.DetailTracker;
import app.support.TrackArgs;
import app.support.TrackHelper;
import app.support.VesselError;
import app.support.VesselLoadListener;

public class DescWeexController extends com.taobao.android.detail.core.detail.widget.container.a_2 {
  /**
   * When this hook holds an IpChange, each method below hands its call to ipc$dispatch with a
   * signature string and its arguments. Methods that have a body of their own return right after
   * the dispatch, so that body is skipped.
   */
  public static transient volatile IpChange $ipChange;

  public static final String TAG = DescNativeController.class.getSimpleName();
  private Activity activity;

  /** 页面传入参数 */
  private DetailDescViewModel detailParams;

  /** vessel 组件 */
  private VesselView vesselView;

  /**
   * The first RecyclerView or ScrollView found inside vesselView after a render finishes. It is
   * null until then. While it is null, f() and g() report true and the scroll methods do nothing.
   */
  private View scrollTarget;

  /**
   * Passed back to nestedScrollListener once the content's scroll view is found. It is set
   * together with nestedScrollListener, and only when both arguments are non-null.
   */
  private com.taobao.android.detail.core.detail.widget.container.c containerCallback;
  /** 详情 Desc 请求对象 */
  private b descRequest;
  /** 嵌套层级事件 */
  private NestedScrollContainer.a_2 nestedScrollListener;
  /** 页面结果 */
  private DescResult descData = null;
  /** 加载监听 */
  private DescLoadState.Listener loadCallback = null;
  /** weex 链接 */
  public String weexUrl;
  /** 加载状态 */
  private boolean loadStarted = false;
  /** 请求调用标记 */
  private boolean envMonitored = false;

  /**
   * Registered on vesselView in initView. Field initialisers run before the constructor body calls
   * initView, so this listener already exists when it is registered.
   */
  private VesselLoadListener loadListener =
          new VesselLoadListener() {
            public static transient volatile IpChange $ipChange;
            // Start time from SystemClock.uptimeMillis, used to compute the render duration in
            // onLoadFinish.
            private long loadStartTime;
            // True after the first onLoadFinish since the last onLoadStart. It gates both the
            // scroll-view lookup and error reporting.
            private boolean loadFinished = false;

            @Override
            public void onLoadStart() {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("onLoadStart.()V", new Object[] {this});
                return;
              }
              // Resetting the flag at each start lets a new load run the scroll-view lookup again
              // and turns error reporting back on.
              loadFinished = false;
              loadStartTime = SystemClock.uptimeMillis();
              if (DetailConfig.isDebug) {
                Toast.makeText(DescWeexController.this.activity, "onLoad", Toast.LENGTH_SHORT)
                        .show();
              }
            }

            @Override
            public void onLoadFinish(View view) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("onLoadFinish.(Landroid/view/View;)V", new Object[] {this,
                        view});
                return;
              }

              // Duration is measured from onLoadStart. For example, a start at 1000 ms and a
              // finish at 1450 ms records "450". This is recorded on every finish, not only the
              // first.
              DescWeexController.this.trackRenderTime(weexUrl, SystemClock.uptimeMillis() - loadStartTime);
              // The lookup runs on the first finish of a load, or on any later finish while no
              // scroll view has been found yet.
              if (!loadFinished || scrollTarget == null) {
                loadFinished = true;
                scrollTarget = findScrollView(vesselView);
                if (nestedScrollListener != null) {
                  nestedScrollListener.a(true, containerCallback);
                }
              }
              // Tab height is sent after every finish, in addition to the call made right after
              // loadUrl in requestListener.
              fireTabHeightParams();
            }

            @Override
            public void onLoadError(VesselError error) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("onLoadError.(Ltb/fgd;)V", new Object[] {this, error});
                return;
              }

              // Errors that arrive after a finish of the same load are ignored. Earlier errors
              // reach the listener as state 0, the monitor with code 30003, and the error
              // reporter.
              if (!loadFinished) {
                if (DetailConfig.isDebug) {
                  Toast.makeText(
                                  DescWeexController.this.activity,
                                  "onLoadError : " + error.message,
                                  Toast.LENGTH_SHORT)
                          .show();
                }
                if (loadCallback != null) {
                  loadCallback.onLoadState(0);
                }
                HashMap<String, String> props = new HashMap<>();
                props.put("wxurl", getWeexUrl());
                DescMonitor.commitFail(activity, detailParams,
                        "Desc_Parse_WeexData", props, "30003", "invalid_weex_data");

                // An empty item id is reported when no DetailDescViewModel has been set.
                DescErrorReporter.reportWeexError(activity,
                        detailParams != null ? detailParams.itemId : ""
                        , getWeexUrl()
                        , error.code
                        , error.message);
              }
            }

            @Override
            public void onDowngrade(VesselError error, Map<String, Object> params) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch(
                        "onDowngrade.(Ltb/fgd;Ljava/util/Map;)V", new Object[] {this, error, params});
                return;
              }

              // Downgrade only reports state 1 to the listener; nothing is monitored for it.
              if (loadCallback != null) {
                loadCallback.onLoadState(1);
              }
            }
          };

  /**
   * Handles the outcomes of the desc request built in loadWeex, which passes this listener to the
   * request's constructor.
   */
  private c requestListener =
          new c() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void a(DescResult result) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("a.(Ltb/bhd;)V", new Object[] {this, result});
                return;
              }
              DetailTracker.logLoadProductTemplateSuccess(TAG);
              // Clearing the flag lets a() start another load later.
              loadStarted = false;
              descData = result;
              // An A/B-test parameter is posted as a DefaultActionEvent before the result is
              // validated. It is therefore sent even when the result is rejected just below.
              if (descData != null && !TextUtils.isEmpty(descData.abTestParam)) {
                HashMap<String, String> paramsAb = new HashMap<>();
                paramsAb.put("abtestParam", descData.abTestParam);
                paramsAb.put("trackPage", "Page_Detail_Desc_ABTest");
                DefaultActionEvent abEvent = new DefaultActionEvent(null);
                abEvent.params = paramsAb;
                EventCenter.post(activity, abEvent);
              }
              // The whole sequence sits inside the try. Any exception thrown by loading, firing
              // events or tracking becomes state -1 for the listener.
              try {
                // Only a weexInfo with priority exactly "1" and a non-empty URL is loaded. For
                // example, priority "2" or a missing weexInfo reports state -1, clears descData
                // and records code 30001.
                if (result == null
                        || result.weexInfo == null
                        // 非 Weex 模版，降级：通知上层请求失败
                        || !TextUtils.equals(result.weexInfo.priority, "1")
                        || TextUtils.isEmpty(result.weexInfo.url)) {
                  if (loadCallback != null) {
                    loadCallback.onLoadState(-1);
                  }
                  descData = null;

                  DescMonitor.commitFail(activity, detailParams,
                          "Desc_Parse_WeexData", null, "30001", "invalid_weex_data");
                  return;
                }

                // Parse success and request success are both recorded before the URL is loaded.
                HashMap<String, String> props = new HashMap<>();
                props.put("wxurl", descData.weexInfo.url);
                DescMonitor.commitSuccess(activity, detailParams,
                        "Desc_Parse_WeexData", props);
                DescMonitor.commitSuccess(activity, detailParams,
                        "Desc_Request", null);

                weexUrl = descData.weexInfo.url;
                if (TextUtils.isEmpty(weexUrl)) {
                  // invalid weex url
                  DescMonitor.commitFail(activity, detailParams,
                          "Desc_Parse_WeexData", null, "30002", "invalid_weex_data");
                }

                String weexPrority = descData.weexInfo.priority;
                if (TextUtils.isEmpty(weexPrority)) {
                  // priority not exist
                  props.clear();
                  props.put("wxurl", weexUrl);
                  DescMonitor.commitFail(activity, detailParams,
                          "Desc_Parse_WeexData", null, "30004", "invalid_weex_data");
                } else if (!"1".equals(weexPrority)) {
                  // priority is not 1
                  props.clear();
                  props.put("wxurl", weexUrl);
                  props.put("priority", weexPrority);

                  DescMonitor.commitFail(activity, detailParams,
                          "Desc_Parse_WeexData", null, "30004", "invalid_weex_data");
                }

                vesselView.loadUrl(descData.weexInfo.url);
                fireTabHeightParams();
                sendProductShow();
                // Closes the timer that loadWeex opened under the same key; this is the only place
                // it is closed.
                DetailTimeRecorder.end(activity, "desc_load");
              } catch (Exception e) {
                // 异常，通知上层请求失败
                if (loadCallback != null) {
                  loadCallback.onLoadState(-1);
                }
              }
            }

            @Override
            public void b(DescResult result) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("b.(Ltb/bhd;)V", new Object[] {this, result});
              }
            }

            @Override
            public void a(h error) {
              IpChange $ipChange = this.$ipChange;
              if ($ipChange instanceof IpChange && $ipChange != null) {
                $ipChange.ipc$dispatch("a.(Lanetwork/channel/h;)V", new Object[] {this, error});
                return;
              }
              // On network failure, loadStarted is cleared so a retry through a() is possible.
              // Code 30001 with getdesc_failed is recorded, and the listener gets state -1.
              loadStarted = false;
              DescMonitor.commitFail(activity, detailParams,
                      "Desc_Request", null, "30001", "getdesc_failed");
              DescErrorReporter.reportRequestError(activity,
                      detailParams != null ? detailParams.itemId : ""
                      , error.toString());
              if (loadCallback != null) {
                loadCallback.onLoadState(-1);
              }
            }
          };

  public DescWeexController(Activity activity) {
    super(activity);
    this.activity = activity;
    initView();
  }

  @Override
  public void a(BaseViewModel params) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.(Ltb/bit;)V", new Object[] {this, params});
      return;
    }

    // Any other BaseViewModel type is still passed to the superclass but leaves detailParams
    // unchanged. In that case a() will not load until a DetailDescViewModel arrives.
    super.a(params);
    if (params instanceof DetailDescViewModel) {
      detailParams = (DetailDescViewModel) params;
    }
  }

  @Override
  public void b(DescLoadState.Listener loadCallback) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("b.(Ltb/axs$a;)V", new Object[] {this, loadCallback});
      return;
    }

    // This listener receives -1 for a request or data failure, 0 for a render error and 1 for a
    // downgrade.
    this.loadCallback = loadCallback;
  }

  @Override
  public void a(NestedScrollContainer.a_2 scrollListener, com.taobao.android.detail.core.detail.widget.container.c callback) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch(
              "a.(Lcom/taobao/android/detail/core/detail/widget/container/NestedScrollContainer$a;Lcom/taobao/android/detail/core/detail/widget/container/c;)V",
              new Object[] {this, scrollListener, callback});
      return;
    }

    // A null in either argument keeps both previous values.
    if (scrollListener == null || callback == null) {
      return;
    }
    this.nestedScrollListener = scrollListener;
    this.containerCallback = callback;
  }

  public String getWeexUrl() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (String) $ipChange.ipc$dispatch("k.()Ljava/lang/String;", new Object[] {this});
    }

    return weexUrl;
  }

  private void initView() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("l.()V", new Object[] {this});
      return;
    }

    // Created once per controller; every later call uses this view, and j() returns it to the
    // container.
    vesselView = new VesselView(this.activity);
    vesselView.setDowngradeEnable(false);

    // -1 for both sizes is MATCH_PARENT.
    vesselView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    vesselView.setOnLoadListener(loadListener);
  }

  private void loadWeex() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("m.()V", new Object[] {this});
      return;
    }
    // The timer starts even when the call fails below; only the success path in requestListener
    // closes it.
    DetailTimeRecorder.start(activity, "desc_load", "Weex详情加载");
    // The request is built once and then reused. The shopId and id map copies the detailParams
    // values at that moment, so a later view model does not change them.
    if (descRequest == null) {
      // Without a view model no request can be built, so the listener gets state -1.
      if (detailParams == null) {
        if (loadCallback != null) {
          loadCallback.onLoadState(-1);
        }
        return;
      }

      d params =
              new d(detailParams.itemId, detailParams.userId, null);
      // Extra params are attached only when present and non-empty.
      if (detailParams.extraParams != null && !detailParams.extraParams.isEmpty()) {
        params.e = detailParams.extraParams;
      }

      params.d =
              new HashMap<String, String>() {
                {
                  put("shopId", detailParams.shopId);
                  put("id", detailParams.itemId);
                }
              };

      descRequest = new b(activity, params, requestListener);
    }

    // loadStarted blocks a() from loading again until a request callback clears it. envMonitored
    // stops b() from calling a() again.
    descRequest.a();
    loadStarted = true;
    envMonitored = true;

    DetailTracker.logLoadProductTemplate(getClass().getSimpleName());
  }

  private void trackRenderTime(String url, long time) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/String;J)V", new Object[] {this, url, time});
      return;
    }

    // One map serves two events. The duration is sent first, then the map is cleared so
    // Desc_Weex_Show carries only the URL.
    HashMap<String, String> props = new HashMap<>();
    props.put("wxurl", url);
    props.put("duration", time + "");
    DescMonitor.commitSuccess(activity, detailParams, "Desc_Weex_RenderTime", props);
    props.clear();
    props.put("wxurl", url);
    DescMonitor.commitSuccess(activity, detailParams, "Desc_Weex_Show", props);
  }

  private void sendProductShow() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("n.()V", new Object[] {this});
      return;
    }

    // Skipped without a view model, because the event needs the item and user ids.
    if (detailParams == null) {
      return;
    }

    HashMap<String, String> params = new HashMap<String, String>();
    params.put("spm", "a2141.7631564.weex");
    params.put("item_id", detailParams.itemId);
    params.put("user_id", detailParams.userId);

    TrackHelper.commitEvent(
            this.activity,
            "Page_Detail",
            2201,
            "Page_Detail_Show_ProductDetail_WEEX",
            null,
            null,
            TrackArgs.fromMap(params));
  }

  @Override
  public void a() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.()V", new Object[] {this});
      return;
    }

    // Entry point for loading. It is ignored while a request is in flight or before a
    // DetailDescViewModel is set.
    if (loadStarted || detailParams == null) {
      return;
    }

    loadWeex();
    // a() has already checked detailParams, so loadWeex always issues the request before this
    // record.
    DescMonitor.commitSuccess(activity, detailParams, "Desc_EnvMonitor", null);
  }

  private void fireTabHeightParams() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("o.()V", new Object[] {this});
      return;
    }

    Map<String, Object> map = new HashMap<>(16);
    // Requires the activity to be a DetailActivity; any other type throws ClassCastException here.
    // The action bar height reaches the Weex page as tabHeight under the "params" event.
    map.put("tabHeight", ((DetailActivity) activity).g().getActionBarHeight());
    vesselView.fireEvent("params", map);
  }

  @Override
  public void b() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("b.()V", new Object[] {this});
      return;
    }

    // The first appearance triggers a load if none has been issued yet. pageDidAppear is fired on
    // every call.
    if (!envMonitored) {
      a();
    }

    vesselView.fireEvent("pageDidAppear", null);
  }

  @Override
  public void a(boolean clientVisible, boolean detailVisible) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch(
              "a.(ZZ)V", new Object[] {this, new Boolean(clientVisible), new Boolean(detailVisible)});
      return;
    }

    // Both visibility flags are ignored; every call fires pageDidDisappear.
    vesselView.fireEvent("pageDidDisappear", null);
  }

  @Override
  public void d() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("d.()V", new Object[] {this});
      return;
    }

    // Calls b() on the request if one was built, then destroys the vessel view. Each is
    // null-checked, so this works before any load.
    if (descRequest != null) {

      descRequest.b();
    }

    if (vesselView != null) {

      vesselView.onDestroy();
    }
  }

  /**
   * Whether the content is at its top: plain views answer whether they can no longer scroll up, a
   * WXRecyclerView whether its first item is fully visible. No scroll target, or any other layout
   * manager, gives true.
   */
  @Override
  public boolean f() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (Boolean) $ipChange.ipc$dispatch("f.()Z", new Object[] {this});
    }

    if (scrollTarget != null) {

      if (!(scrollTarget instanceof WXRecyclerView)) {

        // -1 asks whether the view can scroll up, toward its top.
        return !scrollTarget.canScrollVertically(-1);

      } else {
        WXRecyclerView view = (WXRecyclerView) scrollTarget;
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
          return ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0;
        } else if (manager instanceof StaggeredGridLayoutManager) {
          // With one entry per span, for example [3, 0], the result is true because one span
          // starts at item 0.
          int[] firstItems = ((StaggeredGridLayoutManager) manager).findFirstCompletelyVisibleItemPositions(null);
          for (int firstItem : firstItems) {
            if (firstItem == 0) {
              return true;
            }
          }
          return false;
        }
      }

    }

    // Reached when there is no scroll target, or when a WXRecyclerView has a manager that is
    // neither linear nor staggered.
    return true;
  }

  /**
   * Mirror of f() toward the bottom. Plain views answer !canScrollVertically(1); a WXRecyclerView
   * answers whether its last item is fully visible.
   */
  @Override
  public boolean g() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (Boolean) $ipChange.ipc$dispatch("g.()Z", new Object[] {this});
    }

    if (scrollTarget != null) {

      if (!(scrollTarget instanceof WXRecyclerView)) {
        return !scrollTarget.canScrollVertically(1);

      } else {
        WXRecyclerView view = (WXRecyclerView) scrollTarget;
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
          // With 10 items, this is true only when position 9 is fully visible. An empty list gives
          // NO_POSITION (-1), which equals 0 - 1, so the result is true.
          return (((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition()
                  == (manager.getItemCount() - 1));
        } else if (manager instanceof StaggeredGridLayoutManager) {
          int[] lastItems =
                  ((StaggeredGridLayoutManager) manager).findLastCompletelyVisibleItemPositions(null);
          for (int lastItem : lastItems) {
            // Any span whose last fully visible item is the final position counts as the bottom.
            if (lastItem == manager.getItemCount() - 1) {
              return true;
            }
          }
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public float h() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return ((Number) $ipChange.ipc$dispatch("h.()F", new Object[] {this})).floatValue();
    }
    // Measured height, which is 0 before the view has been measured.
    return vesselView.getMeasuredHeight();
  }

  @Override
  public void a(int direction, boolean isFling) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.(IZ)V", new Object[] {this, new Integer(direction),
              new Boolean(isFling)});
      return;
    }

    // Flings are ignored. Direction Integer.MAX_VALUE jumps to the end and 0 jumps to the start;
    // any other value does nothing.
    if (!isFling && scrollTarget != null) {
      if (direction == Integer.MAX_VALUE) {
        if (scrollTarget instanceof WXRecyclerView) {
          ((WXRecyclerView) scrollTarget)
                  .scrollToPosition(
                          ((WXRecyclerView) scrollTarget).getLayoutManager().getItemCount() - 1);
        } else {
          // ScrollView clamps the large y value to its maximum scroll offset.
          scrollTarget.scrollTo(0, Integer.MAX_VALUE);
        }
      } else if (direction == 0) {
        if (scrollTarget instanceof WXRecyclerView) {
          ((WXRecyclerView) scrollTarget).scrollToPosition(0);
        } else {
          scrollTarget.scrollTo(0, 0);
        }
      }
    }
  }

  @Override
  public View j() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (View) $ipChange.ipc$dispatch("j.()Landroid/view/View;", new Object[] {this});
    }

    return vesselView;
  }

  @Override
  public void a(int dx, int dy) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch(
              "a.(II)V", new Object[] {this, new Integer(dx), new Integer(dy)});
      return;
    }

    if (scrollTarget != null) {
      // Passes the raw deltas through; nothing happens before a scroll target has been found.
      scrollTarget.scrollBy(dx, dy);
    }
  }

  @Override
  public com.taobao.android.trade.locator.callback.a_2 a(String viewKey) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (com.taobao.android.trade.locator.callback.a_2) $ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/taobao/android/trade/locator/callback/a;",
              new Object[]{this, viewKey});
    }
    // No locator callback is offered for any key.
    return null;
  }

  @Override
  public void a(int command) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.(I)V", new Object[]{this, command});
    }
  }

  @Override
  public void a(Object command, com.taobao.android.trade.locator.callback.a_2 callback, com.taobao.android.trade.locator.callback.b locatorEvent) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("a.(Ljava/lang/Object;Lcom/taobao/android/trade/locator/callback/a;Lcom/taobao/android/trade/locator/callback/b;)V", new Object[]{this, command, callback, locatorEvent});
    }
  }
  
  @Override
  public void c() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      $ipChange.ipc$dispatch("c.()V", new Object[]{this});
    }
  }

  @Override
  public String e() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (String) $ipChange.ipc$dispatch("e.()Ljava/lang/String;", new Object[]{this});
    }
    return null;
  }

  @Override
  public boolean i() {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (Boolean) $ipChange.ipc$dispatch("i.()Z", new Object[]{this});
    }
    return true;
  }

  /** Breadth-first search for the first RecyclerView or ScrollView under the given view. */
  private View findScrollView(View view) {
    IpChange $ipChange = this.$ipChange;
    if ($ipChange instanceof IpChange && $ipChange != null) {
      return (View) $ipChange.ipc$dispatch("a.(Landroid/view/View;)Landroid/view/View;", new Object[]{this, view});
    }

    // Children are queued level by level, so a shallower match wins over a deeper one. The start
    // view itself is tested first.
    Queue<View> unvisited = new ArrayDeque<>();
    unvisited.add(view);

    View parentView;

    while (true) {

      parentView = unvisited.poll();

      // RecyclerView also matches WXRecyclerView, which f(), g() and the scroll methods handle
      // separately.
      if (parentView instanceof RecyclerView || parentView instanceof ScrollView) {
        break;
      } else if (parentView instanceof ViewGroup) {

        ViewGroup viewGroup = (ViewGroup)parentView;

        for (int i=0; i < viewGroup.getChildCount(); i++) {
          unvisited.add(viewGroup.getChildAt(i));
        }
      }

      // When the queue empties without a match, the search returns null. A null start view also
      // ends here, since null is neither type.
      if (unvisited.isEmpty()) {
        parentView = null;
        break;
      }
    }

    return parentView;
  }
}
