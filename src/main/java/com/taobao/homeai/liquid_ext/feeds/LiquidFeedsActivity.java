/*
 * Hosts a feed list fragment as a full-screen page. onCreate reads options from the intent URI
 * query, builds a LiquidFeedFragment with cell plugins, request hooks and native error and empty
 * widgets, and then attaches it. The fragment calls back into the decorations set here. These
 * append error or empty cards to its container, record tppError from a response extra, open
 * overUrl at most once, and start video playback. On Android O and up, the shared-element enter
 * transition is postponed and released when a 'galleryAdapter' state update arrives. onResume
 * attaches the state hub and registers a local FeedOpt receiver once, and onDestroy unregisters
 * listeners and drops plugin references.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.common.FeedOptBroadcast;
import com.taobao.android.cmykit.ExposureTracker;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.liquid.plugin.BatchReportPlugin;
import com.taobao.android.cmykit.liquid.plugin.HomeVideoPlugin;
import com.taobao.android.community.comment.CommentBizComponent;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.liquid_ext.plugin.BottomPanelPlugin;
import com.taobao.homeai.liquid_ext.plugin.CommentOptPlugin;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.actionbar.IHomeActionBar;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;

import me.yokeyword.fragmentation.SupportActivity;

import app.support.InteractHandlerRegistry;
import app.support.MsCodeErrorCell;
import app.support.StateListener;
import app.support.TangramContainer;
import app.support.TppErrorCell;

/**
 * StateListener is implemented so that onStateUpdate can release the postponed enter transition.
 */
public class LiquidFeedsActivity extends SupportActivity implements StateListener {

  /**
   * Passed together with msCodes to the fragment builder.
   */
  public static final String NAMESPACE = "contentFeeds";

  /**
   * These names are used three ways: as native widget keys, as card item ids matched by
   * findCellById, and as tap event names checked in onTap. Renaming one side alone breaks the
   * duplicate-card guards and the retry tap.
   */
  public static final String COMPONENT_ERROR_VIEW = "errorViewComponent";
  public static final String COMPONENT_EMPTY_VIEW = "emptyViewComponent";

  private LiquidFeedFragment feedFragment;
  /**
   * These are defaults. parseIntentParams replaces msCodes, title and pageName when the query
   * holds a non-empty value for them, and replaces spmId when spmCnt contains a dot.
   */
  private String msCodes = "2019072201";
  private String pageName = "Page_iHomeAPP_Detail_UGCFeeds";
  private String title = "更多推荐";
  /**
   * Built from the query with the feed id appended. It is opened on the first non-empty first page
   * and then cleared.
   */
  private String overUrl;
  private String spmId = "12403224";
  private String spmCnt;
  /**
   * Cached lazily from the fragment by both error hooks and by refreshLayoutContainer.
   */
  private TangramContainer layoutContainer;

  /**
   * Holds the last tppError read from a first-page response extra, and is copied into the
   * empty-view card item.
   */
  private String tppError;
  private CommentOptPlugin liquidPlugin;
  private BroadcastReceiver feedOptReceiver;
  private BatchReportPlugin eventPlugin = new BatchReportPlugin();
  private StateValueFunction stateHubData = new StateValueFunction();
  private InteractHandlerRegistry stateHub = new InteractHandlerRegistry();
  private HomeVideoPlugin scrollPlugin = new HomeVideoPlugin();
  private ExposureTracker exposurePlugin = new ExposureTracker();
  private BottomPanelPlugin feedPlugin;
  /**
   * Runs the delayed autoplay on the main thread.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // set window transition
    PageTimer.getInstance().recordStart(msCodes);
    // Window features must be requested before super.onCreate and setContentView, or
    // requestFeature throws. Enter and exit transitions are nulled so that only the shared element
    // animates, over 250 ms.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
      getWindow().setEnterTransition(null);
      getWindow().setExitTransition(null);
      Transition sharedEnter = TransitionInflater.from(this).inflateTransition(R.transition.liquid_ext_tansition_shared);
      sharedEnter.setDuration(250L);
      sharedEnter.setInterpolator(new FastOutSlowInInterpolator());
      getWindow().setSharedElementEnterTransition(sharedEnter);
    }
    super.onCreate(savedInstanceState);
    // Entry stays on hold until onStateUpdate sees 'galleryAdapter'.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      postponeEnterTransition();
    }
    setContentView(R.layout.home_liquid_ext_feed_activity_layout);
    findViewById(R.id.fragment_container).setFocusableInTouchMode(true);
    // Parsing happens first, so msCodes, title, pageName and spmId below hold the intent values.
    // The PageTimer start above still used the default msCodes.
    final HashMap<String, String> params = parseIntentParams();
    // Called after parsing so that a title taken from the query is the one shown.
    setupActionBarTitle();
    // Put after parsing, so it overrides any liquidName that came in the query.
    params.put("liquidName", "liquid_home_content_feeds");
    final LiquidFeedFragment.Builder builder = new LiquidFeedFragment.Builder(NAMESPACE, msCodes);
    // initial data
    builder.setParams(params);
    liquidPlugin = new CommentOptPlugin(this);
    scrollPlugin.setTopOffset(70);
    feedPlugin = new BottomPanelPlugin();
    // When the bottom panel plugin reports a removal, the fragment falls back to its empty view.
    feedPlugin.setRemoveCallback(new Runnable() {
      @Override
      public void run() {
        if (feedFragment != null) {
          feedFragment.showEmptyView(null);
        }
      }
    });
    // add plugin first
    builder.addCellPlugin(scrollPlugin)
           .addCellPlugin(eventPlugin)
           .addCellPlugin(exposurePlugin)
           .addCellPlugin(feedPlugin)
           .addCellPlugin(liquidPlugin);
    // net strategy can adjust request mode
    builder.setNetStrategy(NetStrategy.NET_ONLY);
    // add data parser
    builder.addIdxDataParser("stateHubData", stateHubData);
    // config feed fragment
    builder.setEnableSharedTransition(true);
    builder.setEnableAutoLoadMore(true);
    builder.setEnableAutoLoadPre(false);
    // Native widgets are registered under the same component names used in the cards built by the
    // error hooks.
    builder.addNativeWidget(COMPONENT_ERROR_VIEW, new MsCodeErrorCell());
    builder.addNativeWidget(COMPONENT_EMPTY_VIEW, new TppErrorCell());
    // The decorations below are set on the built fragment before loadRootFragment attaches it.
    feedFragment = builder.build();
    // on error view click
    feedFragment.setOnTapDecoration(new LiquidFeedFragment.OnTapDecoration() {
      @Override
      public void onTap(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
        // The event name is args[0] turned into a string; an empty args array is ignored.
        if (args == null || args.length == 0) {
          return;
        }
        String event = String.valueOf(args[0]);
        if ("closePage".equals(event)) {
          finish();
        } else if (COMPONENT_ERROR_VIEW.equals(event)) {
          // Retry re-requests page one from the network using the same params map built in
          // onCreate.
          feedFragment.requestFirstPage(msCodes, params, NetStrategy.NET_ONLY);
        }
      }
    });
    // first page request
    feedFragment.setFirstPageRequestDecoration(new LiquidFeedFragment.FirstPageRequestDecoration() {
      @Override
      public String buildCacheKey(HashMap<String, String> params) {
        // custom cache key build strategy
        if (params.containsKey("feedId")) {
          return params.get("feedId");
        }
        return super.buildCacheKey(params);
      }

      @Override
      public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> params) {
        // Pass-through: the first, next and previous page requests all go out unchanged.
        return params;
      }
    });
    // next page load more
    feedFragment.setNextPageRequestDecoration(new LiquidFeedFragment.NextPageRequestDecoration() {
      @Override
      public HashMap<String, String> decorateNextPageRequest(HashMap<String, String> params) {
        return params;
      }
    });
    // next page load previous
    feedFragment.setPrePageRequestDecoration(new LiquidFeedFragment.PrePageRequestDecoration() {
      @Override
      public HashMap<String, String> decoratePrePageRequest(HashMap<String, String> params) {
        return params;
      }
    });
    // empty view decoration
    feedFragment.setEmptyViewDecoration(new LiquidFeedFragment.EmptyViewDecoration() {
      @Override
      public View createEmptyView(@NonNull FeedsAdapter.Callback2 callback) {
        View emptyView = ErrorViewFactory.createErrorViewWithIconUrl(LiquidFeedsActivity.this,
                "内容找不到了",
                "https://gw.alicdn.com/tfs/TB1BY82hnM11u4jSZPxXXahcXXa-259-359.png");
        return emptyView;
      }
    });
    // error view
    feedFragment.setErrorViewRenderDecoration(new LiquidFeedFragment.ErrorViewRenderDecoration() {
      @Override
      public void onErrorRenderStart() {
        // The container is fetched once from the fragment and then shared by both hooks.
        if (layoutContainer == null) {
          layoutContainer = feedFragment.getLayoutContainer();
        }
        //如果已经添加了Error Card就不再添加
        if (layoutContainer.findCellById(COMPONENT_EMPTY_VIEW) != null) {
          return;
        }

        // Card shape: {name: oneColumn, componentInfo: [{name, type: Native}], items:
        // [{componentName, id, tppError}]}. The item id is the value that findCellById matches.
        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");
        JSONArray components = new JSONArray();
        JSONObject component = new JSONObject();
        component.put("name", COMPONENT_EMPTY_VIEW);
        component.put("type", "Native");
        components.add(component);
        card.put("componentInfo", components);
        JSONObject item = new JSONObject();
        item.put("componentName", COMPONENT_EMPTY_VIEW);
        item.put("id", COMPONENT_EMPTY_VIEW);
        item.put("tppError", tppError);
        JSONArray items = new JSONArray();
        items.add(item);
        card.put("items", items);
        JSONArray cards = new JSONArray();
        cards.add(card);
        layoutContainer.appendCardsFromArray(cards);


      }

      @Override
      public void onErrorRenderEnd() {
        if (layoutContainer == null) {
          layoutContainer = feedFragment.getLayoutContainer();
        }
        //如果已经添加了Error Card就不再添加
        if (layoutContainer.findCellById(COMPONENT_ERROR_VIEW) != null) {
          return;
        }
        JSONObject card = new JSONObject();
        card.put("name", "oneColumn");
        JSONArray components = new JSONArray();
        JSONObject component = new JSONObject();
        component.put("name", COMPONENT_ERROR_VIEW);
        component.put("type", "Native");
        components.add(component);
        card.put("componentInfo", components);
        JSONObject item = new JSONObject();
        item.put("componentName", COMPONENT_ERROR_VIEW);
        item.put("id", COMPONENT_ERROR_VIEW);
        item.put("msCodes", msCodes);
        JSONArray items = new JSONArray();
        items.add(item);
        card.put("items", items);
        JSONArray cards = new JSONArray();
        cards.add(card);
        layoutContainer.appendCardsFromArray(cards);
      }
    });
    // parse response if you want
    feedFragment.setResponseDecoration(new LiquidFeedFragment.ResponseDecoration() {
      @Override
      public void handleResponse(@NonNull JSONObject data, boolean firstPage, boolean fromCache, final boolean netOnly) {
        if (data == null) {
          return;
        }
        // Only first-page responses are acted on; later pages fall through untouched.
        JSONArray components = data.getJSONArray("data");
        if (firstPage) {
          // Example: with overUrl set and a first page holding 3 components, overUrl is opened and
          // then nulled, so a later first-page response will not open it again. A first page with
          // no components leaves overUrl pending.
          if (components != null && components.size() > 0 && !TextUtils.isEmpty(overUrl)) {
            Nav.from(LiquidFeedsActivity.this).toUri(overUrl);
            overUrl = null;
          }

          JSONArray data1 = components == null ? null : JSON.parseArray(components.toString());
          // Without an extra object, tppError keeps its last value. With one, tppError is
          // overwritten, and becomes null if that key is missing.
          if (data.containsKey("extra") && data.getJSONObject("extra") != null) {
            JSONObject extra = data.getJSONObject("extra");
            tppError = extra.getString("tppError");//记录错误信息
          }

          // Scrolls to the cell whose id is the error component.
          feedFragment.getLayoutContainer().scrollToCell(COMPONENT_ERROR_VIEW);
          feedFragment.getRecyclerView();
          // After 200 ms, playback starts at cell 0 unless the response was network-only. The
          // container is looked up again at the moment the runnable runs.
          mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
              TangramContainer container = feedFragment.getLayoutContainer();
              if (scrollPlugin != null && container != null && !netOnly) {
                scrollPlugin.playCellAt(container, 0);
              }
            }
          }, 200);
        }
      }
    });
    // attach feeds fragment
    loadRootFragment(R.id.fragment_container, feedFragment);

  }

  private void registerFeedOptReceiver() {
    // Built and registered only once; later onResume calls skip this block, and onDestroy
    // unregisters the receiver and clears the field.
    if (feedOptReceiver == null) {
      feedOptReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String type = intent.getStringExtra("type");
          String feedId = intent.getStringExtra("feedId");
          // Handles only 'FeedOpt' actions whose type is REMOVE or DISINCLINE.
          if (TextUtils.equals(intent.getAction(), "FeedOpt") && (TextUtils.equals(type,
              FeedOptBroadcast.TypeEnum.REMOVE.type) || TextUtils.equals(type,
              FeedOptBroadcast.TypeEnum.DISINCLINE.type))) {
            List<BaseCell> cells = feedFragment.getLayoutContainer()
                    .getCells();
            // Refreshes only the first cell whose 'postId', read through cell.l, equals the
            // broadcast feedId.
            for (BaseCell cell : cells) {
              if (TextUtils.equals(cell.l.getString("postId"), feedId)) {
                feedFragment.getLayoutContainer()
                        .refreshCell(cell);
                break;
              }
            }
            // Also refreshes the leading cell when its b value equals 'ihome_common_space'.
            if (cells.size() > 0 && cells.get(0).b.equals("ihome_common_space")) {
              feedFragment.getLayoutContainer()
                      .refreshCell(cells.get(0));
            }
          }
        }
      };
      IntentFilter intentFilter = new IntentFilter("FeedOpt");
      LocalBroadcastManager.getInstance(getApplicationContext())
                           .registerReceiver(feedOptReceiver, intentFilter);
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    refreshLayoutContainer();
    registerFeedOptReceiver();
    // onScrollIdle runs only once a container has been cached, which refreshLayoutContainer has
    // just tried to do.
    if (layoutContainer != null && scrollPlugin != null) {
      scrollPlugin.onScrollIdle(layoutContainer);
    }

    if (feedFragment != null) {
      // Set visible here and set back to false in onPause.
      feedFragment.setVisible(true);
    }
  }

  private void refreshLayoutContainer() {
    // Attaches the state hub to the container after 500 ms, via the recycler view's queue. The
    // null check on stateHub matters because onDestroy nulls it, so a late run after destroy does
    // nothing.
    feedFragment.getRecyclerView()
                .postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    if (feedFragment != null && stateHub != null) {
                      TangramContainer tangramContainer = feedFragment.getLayoutContainer();
                      stateHub.attach(tangramContainer);
                    }
                  }
                }, 500);

    if (layoutContainer == null) {
      layoutContainer = feedFragment.getLayoutContainer();
    }

  }

  private HashMap<String, String> parseIntentParams() {
    HashMap<String, String> params = new HashMap<>();
    // Keys and values come from the intent's data URI query. With no URI the map is empty and
    // every default stays.
    if (getIntent().getData() != null) {
      for (String param : getIntent().getData()
                                     .getQueryParameterNames()) {
        params.put(param, getIntent().getData()
                                     .getQueryParameter(param));
      }
    }
    if (params.containsKey("msCodes") && !TextUtils.isEmpty(params.get("msCodes"))) {
      msCodes = params.get("msCodes");
    }
    overUrl = params.get("overUrl");
    if (!TextUtils.isEmpty(overUrl)) {
      // Example: overUrl "x?a=1" with feedId "42" becomes "x?a=1&targetId=42".
      overUrl = overUrl + "&targetId=" + params.get("feedId");
    }
    if (params.containsKey("title") && !TextUtils.isEmpty(params.get("title"))) {
      title = params.get("title");
    }
    Boolean.parseBoolean(params.get("pullrefresh"));
    String pageNameParam = params.get("pageName");
    if (!TextUtils.isEmpty(pageNameParam)) {
      pageName = pageNameParam;
    }
    spmCnt = params.get("spmCnt");
    // Example: spmCnt "a.b.c.d" is split on dots, and spmId becomes "b".
    if (!TextUtils.isEmpty(spmCnt) && spmCnt.contains(".")) {
      spmId = spmCnt.split("\\.")[1];
    }
    //页面埋点
    EventTrackUtils.trackPageEvent(this, pageName, true, spmId);
    return params;
  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    // Applied after super.onPostCreate has finished.
    setLightStatusBar();
  }

  @Override
  public void onStateUpdate(String type, Object value) {
    // Releases the postponed enter transition on the first 'galleryAdapter' update, then
    // unregisters so that later updates are ignored.
    if ("galleryAdapter".equals(type)) {
      // start liquid activity transitions
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startPostponedEnterTransition();
      }
      StateHubManager.getInstance()
                     .unregisterListener(msCodes, "galleryAdapter");
    }
  }

  private void setLightStatusBar() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      Window window = getWindow();
      int win_status = window.getDecorView()
                             .getSystemUiVisibility();
      // OR-ing keeps the existing UI flags. The light status bar flag needs API 23, hence the M
      // check.
      win_status |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      window.getDecorView()
            .setSystemUiVisibility(win_status);
      // ARGB colour: alpha 0xF2, which is 242 of 255, over a near-white.
      window.setStatusBarColor(Color.parseColor("#F2FEFEFE"));
    }
  }

  private void setupActionBarTitle() {
    // The view with this id must implement IHomeActionBar, or the cast fails. The title is a bold,
    // centred, 17 dp TextView set as its centre view.
    IHomeActionBar actionBar = (IHomeActionBar) findViewById(R.id.home_action_bar);

    TextView textView = new TextView(this);
    textView.setTextColor(Color.parseColor("#333333"));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
    textView.setGravity(Gravity.CENTER);
    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.gravity = Gravity.CENTER;
    textView.setLayoutParams(layoutParams);
    textView.setText(title);
    actionBar.setCenterView(textView);
  }

  @Override
  public void onPause() {
    super.onPause();

    if (feedFragment != null) {
      feedFragment.setVisible(false);
    }

    // Ends the page event whose start was sent from parseIntentParams. The start fires once in
    // onCreate, but this end fires on every pause.
    EventTrackUtils.trackPageEvent(this, pageName, false, spmId);

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistered again here in case no 'galleryAdapter' update arrived before destroy.
    StateHubManager.getInstance()
                   .unregisterListener(msCodes, "galleryAdapter");
    if (eventPlugin != null) {
      eventPlugin = null;
    }
    if (exposurePlugin != null) {
      exposurePlugin = null;
    }
    if (liquidPlugin != null) {
      liquidPlugin.unregisterReceiver2(this);
      liquidPlugin = null;
    }
    if (feedOptReceiver != null) {
      LocalBroadcastManager.getInstance(getApplicationContext())
                           .unregisterReceiver(feedOptReceiver);

      feedOptReceiver = null;
    }
    // Detaches before the field is nulled, so the delayed attach runnable sees null and skips.
    stateHub.detach();
    stateHub = null;
    stateHubData = null;
    CommentBizComponent.getInstance(this)
                       .release(this);

  }

  @Override
  public void finishAfterTransition() {
    // The result is set before the transition finish starts, so the caller receives RESULT_OK with
    // an empty intent.
    setResultOk();
    super.finishAfterTransition();
  }

  private void setResultOk() {
    setResult(Activity.RESULT_OK, new Intent());
  }
}
