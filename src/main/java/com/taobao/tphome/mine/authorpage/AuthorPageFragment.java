/*
 * Shows an author's home page as a pull-to-refresh layout wrapping a paged container with a fading
 * toolbar, a header list and a sticky tab bar. On each view creation the refresh layout and
 * container are built, then refresh() asks the presenter for header data and resets the tab pages.
 * The presenter calls back into renderTopRecyclerView, processExtra, showErrorView and requestEnd.
 * processExtra turns the returned tab descriptions into tab items and request descriptors for the
 * container. Cell events from the tab feeds re-request a feed with a tag, reselect a tag in place,
 * or open a URL carrying the selected tag.
 */
package com.taobao.tphome.mine.authorpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.bestpractice.CollapsingListener;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidPageContainer;
import com.taobao.homeai.liquid_ext.bestpractice.LiquidRequestInfo;
import com.taobao.homeai.liquid_ext.bestpractice.MaxRecyclerView;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidBestPracticeRegistry;
import com.taobao.homeai.liquid_ext.bestpractice.common.LiquidCellEventListener;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.refresh.HPRefreshHeader;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.mine.authorpage.component.AuthorPageTabLayout;
import com.taobao.tphome.mine.authorpage.component.TabItem;
import com.taobao.tphome.frontpage.v1.AppBarStateChangeListener;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.HomeVideoPlugin;
import app.support.TangramContainer;

/**
 * 作者首页Fragment
 */

public class AuthorPageFragment extends BaseFragment<AuthorHeaderPresenter, AuthorHeaderPresenter.AuthorHeaderView> implements AuthorHeaderPresenter.AuthorHeaderView {
  /**
   * Built in initLiquidTabController, then destroyed both when the view is rebuilt over an
   * existing rootView and in onDestroy.
   */
  private LiquidPageContainer liquidTabController;
  private static final String TAG = "AuthorPageFragment";
  private TangramContainer topLayoutContainer;
  private AuthorPageTabLayout tabBarLayout;
  private ViewGroup rootView;
  /**
   * Filled from the fragment arguments in onCreateView, then sent with every header request, both
   * on refresh and on error retry.
   */
  private HashMap<String, String> mParams = new HashMap<>();
  private NestedRefreshLayout refreshLayout;
  /**
   * White drawable behind the toolbar; its alpha starts at 0 and follows the collapse progress.
   */
  private ColorDrawable toolbarBackground;
  private ImageView mBackView;
  private TextView mTitle;

  /**
   * Extras are copied first and URI query parameters second, so a query parameter replaces an
   * extra of the same name; for example, extra authorId=1 plus ?authorId=2 gives 2.
   */
  public static AuthorPageFragment newInstance(Intent intent) {
    AuthorPageFragment authorPageFragment = new AuthorPageFragment();
    Bundle args = new Bundle();
    if (intent != null && intent.getExtras() != null) {
      args.putAll(intent.getExtras());
    }
    if (intent != null && intent.getData() != null) {
      for (String name : intent.getData().getQueryParameterNames()) {
        args.putString(name, intent.getData().getQueryParameter(name));
      }
    }
    authorPageFragment.setArguments(args);
    return authorPageFragment;
  }


  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Expects arguments to be set, as newInstance does; a missing key is stored as a null value.
    mParams.put("authorId", getArguments().getString("authorId"));
    mParams.put("authorAvatar", getArguments().getString("authorAvatar"));
    mParams.put("authorNick", getArguments().getString("authorNick"));


    // When rootView already exists it is not inflated again. The old tab controller is removed and
    // destroyed, and preloadOtherViews rebuilds the refresh layout and tab controller on it. Every
    // creation then calls refresh().
    if (rootView == null) {
      inflateView(getContext());
      initView(getContext());
    } else {
      if (liquidTabController != null) {
        refreshLayout.removeView(liquidTabController.getLayout());
        liquidTabController.destroy();
      }
      preloadOtherViews(getContext());
      Log.e("AsyncViewHelper", "FrontPageFragment onCreateView TPAsyncViewHelper Success!!!!!!!");
    }
    refresh();
    return rootView;
  }

  private void inflateView(Context context) {
    rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.tphome_home_authorpage_fragment_layout, null);
  }

  private void initView(Context context) {
    initRefreshLayout(context);
    initLiquidTabController(context);
  }

  /**
   * Needs rootView already inflated, because initRefreshLayout looks up the refresh layout inside
   * it; logs the thread name and the elapsed milliseconds.
   */
  public void preloadOtherViews(Context context) {
    long s = System.currentTimeMillis();
    initView(context);
    Log.e("AsyncViewHelper", "preloadOtherViews " + Thread.currentThread().getName() + "====" + (System.currentTimeMillis() - s));
  }

  private void initLiquidTabController(Context context) {
    // The tab bar must be created by initTabBar before setTabView, since tabBarLayout is only
    // assigned there.
    LiquidPageContainer.Builder liquidTabControllerBuilder = new LiquidPageContainer.Builder(getContext(), getChildFragmentManager());
    liquidTabControllerBuilder.setToolbarView(initToolbar(context));
    liquidTabControllerBuilder.setHeaderView(initTopRecyclerView(context));
    //吸顶tab view
    initTabBar(context);
    liquidTabControllerBuilder.setTabView(tabBarLayout);
    liquidTabControllerBuilder.addDecorator(HomeVideoPlugin.class);
    liquidTabController = liquidTabControllerBuilder.build();
    liquidTabController.getToolbar().setAccelerate(1);
    liquidTabController.getToolbar().addCollapsingListener(new CollapsingListener() {
      @Override
      public void onCollapseProgress(float progress) {
        // For progress 0.25, background alpha is (int)(255 * 0.5) = 127 and title alpha 0.5; from
        // 0.5 upward both are fully opaque.
        if (progress <= 0.5) {
          toolbarBackground.setAlpha((int) (255 * progress * 2));
          AuthorPageFragment.this.mTitle.setAlpha(progress * 2);
        } else {
          toolbarBackground.setAlpha(255);
          AuthorPageFragment.this.mTitle.setAlpha(1);
        }

        // The back icon tint moves from white at progress 0 to black at 1; at 0.5 the channel is
        // 255 - 127 = 128, a mid grey.
        int channel = 255 - (int) (progress * 255);
        int colorChange = Color.argb(255, channel, channel, channel);
        if (null != mBackView) {
          mBackView.setImageDrawable(changeDrawableColor(mBackView.getDrawable(), colorChange));
        }

      }
    });

    // Only EXPANDED and COLLAPSED change the container's visibility flag; any other state leaves
    // it as it was.
    liquidTabController.getLayout().getAppBarLayout().addOnOffsetChangedListener(new AppBarStateChangeListener() {
      @Override
      public void onStateChanged(AppBarLayout appBarLayout, State state) {
        Log.e(TAG, "onStateChanged: " + state);
        if (State.EXPANDED == state) {
          liquidTabController.setVisible2(false);

        } else if (State.COLLAPSED == state) {
          liquidTabController.setVisible2(true);
        }

      }
    });

    // Relies on initView having run initRefreshLayout first, so refreshLayout is non-null here.
    refreshLayout.addView(liquidTabController.getLayout());

    //绑定viewpager和tab bar
    tabBarLayout.bindViewPager(liquidTabController.getLayout().getViewPager());
    // params[0] names the event; the positions used for its data differ per event: tag_clicked
    // reads the tag at [1] and click data at [4], design_tag_clicked reads position at [2],
    // content list at [3] and click data at [4], open_more_url reads the URL at [1] and optional
    // click data at [2].
    liquidTabController.getConfig().setConfig(new LiquidCellEventListener() {
      @Override
      public void handleCellEvent(@NonNull LiquidFeedFragment fragment, @NonNull View view, @NonNull Object[] params, @Nullable BaseCell cell) {
        if (params != null) {
          if ("tag_clicked".equalsIgnoreCase((String) params[0])) {
            final String tag = (String) params[1];

            if (null != fragment) {
              // The decoration sets "id" to the clicked tag on the first-page request, creating
              // the map when none is passed, and requestFirstPage then reloads that feed with it.
              fragment.setFirstPageRequestDecoration(new LiquidFeedFragment.FirstPageRequestDecoration() {
                @Override
                public HashMap<String, String> decorateFirstPageRequest(HashMap<String, String> requestParams) {
                  if (requestParams == null) {
                    requestParams = new HashMap<>();
                    requestParams.put("id", tag);
                  } else {
                    requestParams.put("id", tag);
                  }
                  return requestParams;
                }
              });
              fragment.requestFirstPage();

            }
            ClickEventDispatcher.handleClickEvent((JSONObject) params[4]);
          } else if ("design_tag_clicked".equalsIgnoreCase((String) params[0])) {
            // The position arrives as a string; a non-numeric value makes Integer.valueOf throw.
            int pos = Integer.valueOf((String) params[2]);
            JSONArray contentList = (JSONArray) params[3];
            JSONObject data = cell.l;
            data.put("contentList", contentList);
            // Marks only the entry at pos as "true" and all others as "false"; if pos is outside
            // the list, every entry ends up "false".
            JSONArray tagList = data.getJSONArray("tagList");
            if (tagList != null && tagList.size() > 0) {
              for (int i = 0; i < tagList.size(); i++) {
                if (pos == i) {
                  tagList.getJSONObject(i).put("selected", "true");
                } else {
                  tagList.getJSONObject(i).put("selected", "false");
                }
              }
            }
            if (null != fragment) {
              fragment.updateCell(cell);
            }
            ClickEventDispatcher.handleClickEvent((JSONObject) params[4]);
          } else if ("open_more_url".equalsIgnoreCase((String) params[0])) {
            String url = (String) params[1];
            if (TextUtils.isEmpty(url)) {
              return;
            }
            // Takes the id of the first entry whose selected flag reads true, which includes the
            // "true" strings written by design_tag_clicked; with none selected the URL is left
            // unchanged.
            JSONArray tagList = cell.l.getJSONArray("tagList");
            String tag = null;
            if (tagList != null && tagList.size() > 0) {
              for (int i = 0; i < tagList.size(); i++) {
                JSONObject item = tagList.getJSONObject(i);
                boolean selected = item.getBooleanValue("selected");
                if (selected) {
                  tag = item.getString("id");
                  break;
                }
              }
            }
            if (tag != null) {
              url = appendUri(url, "tagId", tag);
            }
            Nav.from(AuthorPageFragment.this.getContext()).toUri(url);
            // Click data is only sent when a third param exists; any exception from it is ignored,
            // so navigation has already happened either way.
            try {
              if (params.length > 2) {
                ClickEventDispatcher.handleClickEvent((JSONObject) params[2]);
              }
            } catch (Exception e) {

            }
          }
        }
      }
    });

    // Set on a shared singleton registry, so the last fragment to build its container supplies the
    // callback.
    LiquidBestPracticeRegistry.getInstance().setFeedCallback(createFeedCallback());
  }

  private static LiquidFeedFragment.FirstPageRequestDecoration createFeedCallback() {
    return new LiquidFeedFragment.FirstPageRequestDecoration() {
      @Override
      public String buildCacheKey(HashMap<String, String> params) {
        // Concatenates the two values; bizType "a" and liquidName "b" give "ab", and missing keys
        // contribute the text "null".
        return params.get("bizType") + params.get("liquidName");
      }
    };
  }

  /**
   * Appends with "&" when the URI already has a "?" anywhere, otherwise with "?"; only the value
   * is UTF-8 URL-encoded, e.g. ("x?a=1", "tagId", "7") gives "x?a=1&tagId=7".
   */
  public String appendUri(String uri, String key, String value) {
    try {
      if (uri.contains("?")) {
        uri = uri + "&" + key + "=" + URLEncoder.encode(value, "utf-8");
      } else {
        uri = uri + "?" + key + "=" + URLEncoder.encode(value, "utf-8");
      }
      return uri;
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return uri;
    }
  }

  @SuppressLint("NewApi")
  private FrameLayout initToolbar(Context context) {

    int statusHeight = DisplayUtils2.getStatusBarHeight(getActivity());
    //获取不到状态栏高度时使用24dp
    if (statusHeight == 0) {
      statusHeight = DisplayUtils2.dpToPx(24);
    }
    int padding = DisplayUtils2.dpToPx(16);
    FrameLayout toolbar = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.tphome_mine_authorpage_header_toolbar, null);
    toolbarBackground = new ColorDrawable(Color.WHITE);
    toolbarBackground.setAlpha(0);
    toolbar.setBackground(toolbarBackground);

    // Top padding is the status bar height plus 16dp, so the toolbar content sits below the status
    // bar while its background extends behind it.
    toolbar.setPadding(padding, statusHeight + padding, padding, 0);

    mBackView = (ImageView) toolbar.findViewById(R.id.backview);
    mBackView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getActivity().onBackPressed();
      }
    });

    mTitle = (TextView) toolbar.findViewById(R.id.tv_title);
    return toolbar;
  }


  /**
   * The pull callback only starts refresh() and returns false; the spinner is stopped later in
   * requestEnd.
   */
  private void initRefreshLayout(Context context) {
    refreshLayout = (NestedRefreshLayout) rootView.findViewById(R.id.nestedRefreshLayout);
    refreshLayout.setRefreshView(new HPRefreshHeader(context));
    refreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
      @Override
      public boolean onPullRefresh() {
        refresh();
        return false;
      }
    });
  }

  /**
   * Needs both the presenter and liquidTabController; it reloads the header and puts the tab
   * container back on its first page.
   */
  private void refresh() {
    getPresenter().requestHeader(mParams);
    liquidTabController.resetToFirstPage();
  }

  /**
   * The MaxRecyclerView is handed to the header container as its list and returned for use as the
   * page header; renderTopRecyclerView later fills it.
   */
  private RecyclerView initTopRecyclerView(Context context) {
    MaxRecyclerView maxRecyclerView = new MaxRecyclerView(context);
    TangramContainer.Builder builder = new TangramContainer.Builder(context, "author_page_header");
    builder.setRecyclerView(maxRecyclerView);
    topLayoutContainer = builder.build();
    return maxRecyclerView;
  }


  private void initTabBar(Context context) {
    tabBarLayout = new AuthorPageTabLayout(context);
  }

  public void showLoading() {
  }

  @Override
  public AuthorHeaderPresenter createPresenter() {
    return new AuthorHeaderPresenter();
  }

  @Override
  public AuthorHeaderPresenter.AuthorHeaderView getUi() {
    return this;
  }

  @Override
  public void renderTopRecyclerView(JSONArray data, boolean pullRefresh) {
    Log.e(TAG, "renderTopRecyclerView: " + System.currentTimeMillis());
    // Replaces the header cards with the given array; pullRefresh is not used.
    topLayoutContainer.setCardsFromArray(data);
  }

  @Override
  public void showErrorView() {
    // Retrying from the error overlay only repeats the header request, not the tab feeds.
    TBErrorView errorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        getPresenter().requestHeader(mParams);
      }
    }, "");
    liquidTabController.showOverlay("", "", errorView);
  }

  @Override
  public void requestEnd(boolean success) {
    // Ends the pull-refresh animation on both success and failure; only failure shows a toast.
    refreshLayout.finishRefresh();
    if (!success) {
      Toast.makeText(getContext(), "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
    }

  }

  @Override
  public void onRefresh() {
    super.onRefresh();
    // Starts the refresh animation only when one is not already running, so a second call does not
    // restart it.
    if (!refreshLayout.isRefreshing()) {
      refreshLayout.refreshing();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (liquidTabController != null) {
      liquidTabController.destroy();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resume sends the page-enter event and onPause the matching leave event, so the two must stay
    // paired.
    EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_AuthorInfo", true, "b53240244");
    if (topLayoutContainer != null) {
      topLayoutContainer.setRefreshEnabled(true);
    }
    if (null != liquidTabController) {
      // Resume always marks the container visible, whatever collapse state the app bar listener
      // last saw.
      liquidTabController.setVisible2(true);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    EventTrackUtils.trackPageEvent(_mActivity, "Page_TPHome_AuthorInfo", false, "b53240244");
    if (topLayoutContainer != null) {
      topLayoutContainer.setRefreshEnabled(false);
    }

    if (null != liquidTabController) {
      liquidTabController.setVisible2(false);
    }
  }

  @Override
  public void onSupportVisible() {
    super.onSupportVisible();
  }

  @Override
  public void onSupportInvisible() {
    super.onSupportInvisible();
  }

  @Override
  public void processExtra(final JSONObject extra, boolean pullRefresh) {
    // A null extra is ignored, so the title, tabs and chat entry keep whatever they showed before.
    if (extra == null) {
      return;
    }
    boolean showTab = extra.getBooleanValue("showTab");
    String title = extra.getString("title");
    mTitle.setText(title);
    // Hiding tabs sets the tab bar height to 0 through its existing layout params, so the bar must
    // already be attached to a layout.
    if (!showTab) {
      tabBarLayout.getLayoutParams().height = 0;
    }

    List<TabItem> tabs = new ArrayList(5);
    List<LiquidRequestInfo> liquidRequestInfos = new ArrayList(5);

    // Expects headerTabs to be present; each entry yields one tab item and one request descriptor
    // at the same index.
    JSONArray headerTabs = extra.getJSONArray("headerTabs");

    for (int i = 0; i < headerTabs.size(); i++) {
      TabItem tabItem = new TabItem(headerTabs.getJSONObject(i));
      tabs.add(tabItem);
      LiquidRequestInfo liquidRequestInfo = new LiquidRequestInfo();
      // H5 tabs use their content URL as the key; other tabs get apiName "home_content" plus the
      // index (the third tab gets "home_content2"), their stringified request params as headers,
      // and caching enabled.
      if (LiquidRequestInfo.TYPE.H5 == tabItem.getContentType()) {
        liquidRequestInfo.setType(LiquidRequestInfo.TYPE.H5);
        liquidRequestInfo.setKey(tabItem.getContentUrl());
      } else {
        HashMap<String, String> requestHashMap = new HashMap<>();
        for (String key : tabItem.getRequestParams().keySet()) {
          requestHashMap.put(key, String.valueOf(tabItem.getRequestParams().get(key)));
        }
        liquidRequestInfo.setApiName("home_content" + i);
        liquidRequestInfo.setVersion(tabItem.getMsCode());
        liquidRequestInfo.setHeaders(requestHashMap);
        liquidRequestInfo.setAllowCache(true);
      }
      liquidRequestInfos.add(liquidRequestInfo);
    }

    tabBarLayout.bindData(tabs);
    liquidTabController.updateRequests(liquidRequestInfos);

    // The service entry is only shown when chatUrl is present, and its exposure event is sent on
    // every processExtra call that has it.
    if (extra.containsKey("chatUrl")) {
      View serviceEntry = rootView.findViewById(R.id.serviceEntry);
      serviceEntry.setVisibility(View.VISIBLE);
      serviceEntry.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          Nav.from(view.getContext()).toUri(extra.getString("chatUrl"));
          EventTrackUtils.trackClickEvent("Page_TPHome_AuthorInfo", "DesignServiceClk", null);
        }
      });
      EventTrackUtils.trackOriginalEvent("Page_TPHome_AuthorInfo", "DesignServiceExp", null);
    }

  }

  /**
   * Applies an SRC_IN filter to the drawable in place and returns that same instance; a null
   * drawable is returned as null.
   */
  private Drawable changeDrawableColor(Drawable mDroid, int colorId) {
    if (mDroid != null) {
      mDroid.setColorFilter(new PorterDuffColorFilter(colorId, PorterDuff.Mode.SRC_IN));
      return mDroid;
    }
    return mDroid;
  }
}
