/*
 * Builds the mine tab screen: a pull-to-refresh layout around a LiquidFeedView list, whose first
 * page is requested again on a pull, on login success and on logout. newInstance flattens a
 * launching intent's extras, URI query parameters and last path segment into the arguments, and
 * initViews reads uriPath from them to pick the bottom bar type. initViews assigns mContainer and
 * the refresh layout before calling initFeeds, because the feed builder takes mContainer and the
 * render listener uses the layout. The login receiver lives from onCreate to onDestroy and can
 * fire before the feed exists, so it and the pull listener null-check mLiquidFeedView.
 */
package com.taobao.tphome.mine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.view.RefreshViewFactory;
import com.taobao.android.dinamicx.u;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.liquid_ext.feeds.LiquidFeedView;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.refresh.NestedRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.router.annotation.RouterRule;

import app.support.BottomBar;
import app.support.CustomFunction;

import java.util.HashMap;

/**
 * Implements MineView itself, so getUi returns this instance.
 */
@RouterRule("tphome://m.tphome.com/minetab")
public class TPHMineContentFragment extends BaseFragment<MinePresenter, MinePresenter.MineView>
        implements MinePresenter.MineView {

    /**
     * Static hook checked at the top of every method; when non-null, the method hands its call to
     * it and returns whatever it returns.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * List container from my_container; it must be assigned before initFeeds, which passes it to
     * the feed builder.
     */
    private FrameLayout mContainer;
    /**
     * Pull-to-refresh wrapper whose spinner is stopped in onRender and whose listener is cleared
     * in onDestroy.
     */
    private NestedRefreshLayout mNestedRefreshLayout;
    /**
     * Null until initFeeds builds it, which is why the receiver and the pull listener check it
     * first.
     */
    private LiquidFeedView mLiquidFeedView;

    /**
     * Registered in onCreate, before any view or feed exists, and unregistered in onDestroy. It
     * reloads the first page on login success or logout so the list follows the current account.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
                return;
            }
            // Intents that LoginHelper does not report as belonging to the current process are
            // ignored.
            if (LoginHelper.getInstance().isCurrentProcessIntent(intent)) {
                if ("NOTIFY_LOGIN_SUCCESS".equals(intent.getAction())) {
                    if (mLiquidFeedView != null) {
                        mLiquidFeedView.requestFirstPage();
                    }
                } else if ("NOTIFY_LOGIN_CANCEL".equals(intent.getAction())) {
                    // a cancelled login leaves the list as it is
                } else if ("NOTIFY_LOGOUT".equals(intent.getAction())) {
                    if (mLiquidFeedView != null) {
                        mLiquidFeedView.requestFirstPage();
                    }
                }
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public static TPHMineContentFragment newInstance(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHMineContentFragment) ipChange.ipc$dispatch("newInstance.(Landroid/content/Intent;)Lcom/taobao/tphome/mine/TPHMineContentFragment;", new Object[]{intent});
        }
        TPHMineContentFragment contentFragment = new TPHMineContentFragment();
        Bundle args = new Bundle();
        if (intent != null && intent.getExtras() != null) {
            args.putAll(intent.getExtras());
        }
        if (intent != null && intent.getData() != null) {
            // Uri.getQueryParameter returns the first value for a name, so a repeated parameter
            // keeps only its first value.
            for (String name : intent.getData().getQueryParameterNames()) {
                args.putString(name, intent.getData().getQueryParameter(name));
            }
            args.putString("uriPath", intent.getData().getLastPathSegment());
        }
        contentFragment.setArguments(args);
        return contentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView means login broadcasts can arrive while
        // mLiquidFeedView is still null.
        LoginHelper.getInstance().registerLoginReceiver(mBroadcastReceiver);
    }

    /**
     * Builds a single-page feed for tp_mine_list with load more turned off. Two named functions
     * supply user data, the request handler adds parameters to the first request and the cache
     * key, and the render listener draws each result. It must run after mContainer is set.
     */
    private void initFeeds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initFeeds.()V", new Object[]{this});
            return;
        }
        LiquidFeedView.Builder builder = new LiquidFeedView.Builder("tp_mine_list", "2020101300");
        builder.setNetStrategy(NetStrategy.CACHE_NET);
        builder.setContainer(mContainer);
        builder.setLoadMoreEnabled(false);
        // mineUserAvatar evaluates to LoginHelper's cached alias; any exception makes it return
        // null instead of propagating.
        builder.registerFunction("mineUserAvatar", new CustomFunction() {
            public static transient volatile IpChange $ipChange;
            @Override
            public Object evalWithArgs(Object[] objects, u dinamicXEngine) {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    return ipChange1.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)Ljava/lang/Object;", new Object[]{this, objects, dinamicXEngine});
                }
                try {
                    return LoginHelper.getInstance().getCachedAlias();
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so both yield the default visitor string;
        // any exception, including one from getString, returns null.
        builder.registerFunction("mineUserNick", new CustomFunction() {
            public static transient volatile IpChange $ipChange;
            @Override
            public Object evalWithArgs(Object[] objects, u dinamicXEngine) {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    return ipChange1.ipc$dispatch("evalWithArgs.([Ljava/lang/Object;Lcom/taobao/android/dinamicx/u;)Ljava/lang/Object;", new Object[]{this, objects, dinamicXEngine});
                }
                try {
                    String displayNick = LoginHelper.getInstance().getDisplayNick();
                    if (TextUtils.isEmpty(displayNick)) {
                        return getString(R.string.tv_default_visitor);
                    }
                    return displayNick;
                } catch (Exception e) {
                    return null;
                }
            }
        });
        builder.setRequestHandler(new LiquidFeedView.RequestHandler(){
            public static transient volatile IpChange $ipChange;

            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    return (HashMap<String, String>) ipChange1.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
                }
                // A null map is replaced so liquidName can always be added before the base handler
                // runs.
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("liquidName", "tp_mine_list");
                return super.prepareFirstPageParams(params);
            }

            @Override
            public String getCacheKey(HashMap<String, String> params) {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    return (String) ipChange1.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;", new Object[]{this, params});
                }
                // userId is added only when LoginHelper returns one, so the params given to the
                // base key builder differ between accounts; with no user the params go through
                // unchanged.
                String userId = LoginHelper.getInstance().getUserId();
                if (userId != null) {
                    params.put("userId", userId);
                }
                return super.getCacheKey(params);
            }

        });
        // The render listener is set only after build, so it is attached to the built view rather
        // than to the builder.
        mLiquidFeedView = builder.build();
        mLiquidFeedView.setRenderListener(new LiquidFeedView.RenderListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onRender(JSONArray data, boolean isNewAdded) {
                IpChange ipChange1 = $ipChange;
                if (ipChange1 instanceof IpChange) {
                    ipChange1.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, data, new Boolean(isNewAdded)});
                    return;
                }
                // Ends the pull spinner whenever data renders, then draws the cells, refreshes
                // them and hides the load-more footer, in keeping with setLoadMoreEnabled(false).
                if (mNestedRefreshLayout != null) {
                    mNestedRefreshLayout.finishRefresh();
                }
                mLiquidFeedView.renderCells(data);
                mLiquidFeedView.refreshCells();
                mLiquidFeedView.loadMoreHideFooter();
            }
        });
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Clearing the listener drops the layout's reference to the anonymous listener, which
        // holds this fragment.
        if (mNestedRefreshLayout != null) {
            mNestedRefreshLayout.setOnPullListener(null);
        }
        // Pairs with the registration in onCreate so no broadcasts reach a destroyed fragment.
        LoginHelper.getInstance().unregisterLoginReceiver(mBroadcastReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // initItemList runs before initViews, and initViews then wires the bottom bar, the refresh
        // layout and the feed.
        View contentView = inflater.inflate(R.layout.tphome_mine_fragment_content_mine, container, false);
        initItemList();
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViews.(Landroid/view/View;)V", new Object[]{this, contentView});
            return;
        }
        if (contentView == null) {
            return;
        }
        FrameLayout bottomContainer = contentView.findViewById(R.id.bottom_bar_bottom_container);
        // A uriPath of "mineAlone", compared ignoring case, selects bottom bar type 2. Anything
        // else selects type 5, including a missing uriPath from a null intent, since
        // equalsIgnoreCase(null) is false.
        Boolean showBottom = "mineAlone".equalsIgnoreCase(getArguments().getString("uriPath"));
        if (showBottom) {
            new BottomBar(new BottomBar.Config().setType(2)).attachTo(getContext(), bottomContainer);
        } else {
            new BottomBar(new BottomBar.Config().setType(5)).attachTo(getContext(), bottomContainer);
        }
        mContainer = (FrameLayout) contentView.findViewById(R.id.my_container);
        mNestedRefreshLayout = (NestedRefreshLayout) contentView.findViewById(R.id.my_swipe_refresh);
        // The refresh view comes from RefreshViewFactory for this context and must be set before
        // the listener can show pulls.
        mNestedRefreshLayout.setRefreshView(RefreshViewFactory.create(getContext()));
        mNestedRefreshLayout.setOnPullListener(new NestedRefreshLayout.PullListener() {
            public static transient volatile IpChange $ipChange;
            @Override
            public boolean onPullRefresh() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this});
                }
                // The reload happens only once the feed exists, but the method returns true either
                // way.
                if (mLiquidFeedView != null) {
                    mLiquidFeedView.requestFirstPage();
                }
                return true;
            }
        });
        // Called last, after mContainer and mNestedRefreshLayout are assigned, since the builder
        // and onRender depend on them.
        initFeeds();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public MinePresenter createPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MinePresenter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mine/a;", new Object[]{this});
        }
        // Each fragment instance gets its own MinePresenter.
        return new MinePresenter();
    }

    @Override
    public MinePresenter.MineView getUi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MinePresenter.MineView) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mine/a$a;", new Object[]{this});
        }
        return this;
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        // Sends true on becoming visible and false in onSupportInvisible, under the same page name
        // and id, so each visible span is bracketed by a pair of events.
        EventTrackUtils.trackPageEvent(getActivity(), "Page_mineAlone", true, "b66406926");
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(getActivity(), "Page_mineAlone", false, "b66406926");
    }

    private void initItemList() {
        // The body is only the hook check, so the call from onCreateView has no effect unless
        // $ipChange is set.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initItemList.()V", new Object[]{this});
        }
    }

}
