/*
 * A paged list screen whose cells are rendered by a TangramContainer and whose data comes from a
 * LiquidPresenter, with this fragment acting as the presenter's view. Settings are read from the
 * host activity's meta-data and then overridden by any string values passed in the creation
 * bundle. onCreateView must run first so that onLazyInitView can use the views it binds;
 * onLazyInitView then reads settings, builds the container, and starts the presenter, after a
 * login when one is required. The presenter calls back into the render and show methods, and
 * StateSyncManager is fed each page and asked to restore state whenever the page becomes visible
 * again. Local broadcasts about followed groups remove, update, or reload cells while the page is
 * alive.
 */
package com.taobao.android.cmykit.liquid.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.fenrinex.homeai.interaction.component.like.LikeStateManager;
import com.taobao.android.cmykit.common.GroupFollowerBroadcast;
import com.taobao.android.cmykit.event.PraiseEventHandler;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.cmykit.utils.JsonPathUtils;
import com.taobao.android.dinamicx.u;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.liquid_ext.datasync.StateSyncManager;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.dinamic.TpTextWidgetNode;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.fresh.TBSwipeRefreshLayout;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tao.Globals;
import com.taobao.tao.util.StringUtil;
import com.taobao.tphome.R;
import com.taobao.uikit.extend.component.TBErrorView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

import app.support.AbstractCellListener;
import app.support.ClickListenerHolder;
import app.support.CustomFunction;
import app.support.Releasable;
import app.support.TangramContainer;
import app.support.PageCallback;
import tb.OnErrorCallback;
import app.support.StateListener;
import tb.StyleProvider;

/**
 * The fragment is both the presenter's host and its view, because getUi returns this, so every
 * LiquidPresenter.LiquidView callback lands on the methods below.
 */
public class LiquidFragment extends BaseFragment<LiquidPresenter, LiquidPresenter.LiquidView> implements View.OnClickListener, LiquidPresenter.LiquidView {
    private static final String TAG = "LiquidFragment";

    /**
     * Taken from the "ms_code" meta-data int or the "ms_code" param, passed to the presenter, and
     * compared against "2020010701" to switch on the layout tweaks in the two render methods.
     */
    private String mMSCode;
    private String mNamespace;
    /**
     * Namespace used in beforeMountView to look up each cell's cached style string.
     */
    private String mStyleNamespace;
    /**
     * When false, showLoadMoreEnd returns at once, so the end footer is never added or removed.
     */
    private boolean mShowFooter = true;
    /**
     * Page tracking on enter (initParams) and on leave (onSupportInvisible) only happens when both
     * this and mSpmB are non-empty.
     */
    private String mPageName;
    private String mSpmB;
    /**
     * When true and the session is not valid, presenter start-up waits for the login callback in
     * onLazyInitView.
     */
    private boolean mNeedLogin;


    private RecyclerView mRecyclerView;
    private HomeTBSwipeRefreshLayout mRefreshLayout;
    /**
     * Null until onLazyInitView builds it, and set back to null in onDestroy.
     */
    private TangramContainer mLayoutContainer;
    private TextView mPageTitle;
    private FrameLayout mErrorView;

    /**
     * Holds every bundle key as a string, and is passed to the presenter as-is. Any key present
     * here wins over the activity meta-data in initParams.
     */
    private HashMap<String, String> mParams = new HashMap<>();

    /**
     * The bundle must be non-null, because setParams iterates its keys directly.
     */
    public static LiquidFragment newInstance(Bundle bundle) {
        LiquidFragment liquidFragment = new LiquidFragment();
        liquidFragment.setParams(bundle);
        return liquidFragment;
    }

    private void setParams(Bundle bundle) {
        for (String key : bundle.<String>keySet()) {
            // Bundle.getString yields null for a non-string value, so such a key is still stored,
            // as null. For example, a boolean "needLogin" extra later becomes
            // Boolean.valueOf(null), which is false.
            mParams.put(key, bundle.getString(key));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Binds views only. The container and presenter are created later, in onLazyInitView,
        // which depends on mRecyclerView and mPageTitle being set here.
        View root = inflater.inflate(R.layout.fragment_liquid, container, false);

        mRecyclerView = root.findViewById(R.id.recycler_view);
        // With no item animator, the refreshCell calls used across this class redraw a cell in
        // place instead of running RecyclerView's default change animation.
        mRecyclerView.setItemAnimator(null);

        mRefreshLayout = root.findViewById(R.id.pull_to_refresh);
        mPageTitle = root.findViewById(R.id.page_title);
        mErrorView = root.findViewById(R.id.error_view);

        root.findViewById(R.id.icon_back).setOnClickListener(this);


        // Paging is by push-up load-more only; pull-down refresh stays off.
        mRefreshLayout.enableLoadMore(true);
        mRefreshLayout.enablePullRefresh(false);

        initPullToRefreshView(mRefreshLayout);
        return root;
    }

    private void initParams() {
        try {
            // Reads the configuration from the host activity's own manifest entry. A
            // NameNotFoundException skips every step after the failing call, including the title
            // and tracking.
            PackageManager pm = getActivity().getPackageManager();
            ActivityInfo info = pm.getActivityInfo(getActivity().getComponentName(), PackageManager.GET_META_DATA);
            // getInt returns 0 when the key is absent, so mMSCode becomes "0" rather than null.
            mMSCode = String.valueOf(info.metaData.getInt("ms_code"));
            String pageTitle = info.metaData.getString("page_title");
            mNamespace = info.metaData.getString("namespace");
            mStyleNamespace = info.metaData.getString("style_namespace");
            mShowFooter = info.metaData.getBoolean("showfooter", true);
            mPageName = info.metaData.getString("page_name");
            mSpmB = info.metaData.getString("page_spm");
            mNeedLogin = info.metaData.getBoolean("needLogin", false);

            // Bundle values override meta-data key by key. Boolean.valueOf returns true only for
            // "true" (in any letter case), so "1" or "yes" turn the flag off.
            if (!mParams.isEmpty()) {
                if (mParams.containsKey("ms_code")) mMSCode = mParams.get("ms_code");
                if (mParams.containsKey("page_title")) pageTitle = mParams.get("page_title");
                if (mParams.containsKey("namespace")) mNamespace = mParams.get("namespace");
                if (mParams.containsKey("style_namespace"))
                    mStyleNamespace = mParams.get("style_namespace");
                if (mParams.containsKey("showfooter"))
                    mShowFooter = Boolean.valueOf(mParams.get("showfooter"));
                if (mParams.containsKey("page_name"))
                    mPageName = mParams.get("page_name");
                if (mParams.containsKey("page_spm"))
                    mSpmB = mParams.get("page_spm");
                if (mParams.containsKey("needLogin"))
                    mNeedLogin = Boolean.valueOf(mParams.get("needLogin"));
            }

            // The title may come from meta-data or params, and can be null when neither supplies
            // one.
            mPageTitle.setText(pageTitle);

            //pv埋点
            if (!TextUtils.isEmpty(mPageName) && !TextUtils.isEmpty(mSpmB))
                EventTrackUtils.trackPageEvent(_mActivity, mPageName, true, mSpmB);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs mNamespace from initParams and mRecyclerView from onCreateView, so it is called after
     * both.
     */
    private void initLayoutContainer() {
        mLayoutContainer = new TangramContainer.Builder(getActivity(), mNamespace)
                .setLoadMoreListener(new Releasable() {
                    @Override
                    public void release() {
                        // The end footer is removed before the next page is requested;
                        // showLoadMoreEnd adds it back if the presenter reports that paging is
                        // over.
                        mLayoutContainer.removeLoadMoreEnd();
                        getPresenter().loadNextPage();
                    }
                })
                .setOnErrorCallback(new OnErrorCallback() {
                    @Override
                    public void onError(int type, String msg, Map<String, Object> data) {
                        String s = "onError: " + msg;
                    }
                })
                .setItemClickListener(new ClickListenerHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
                        // Clicks carry args as [eventType, moduleId, enabled-string] for the
                        // watermark switch. Args shorter than 3 skip that branch but still reach
                        // the error-cell retry below.
                        if (args != null && args.length != 0) {
                            CharSequence eventType;
                            try {
                                if (args.length >= 3) {
                                    eventType = (CharSequence) args[0];
                                    if (TextUtils.equals(eventType, "watermark_switch")) {
                                        String moduleId = (String) args[1];
                                        final boolean watermarkEnable = Boolean.parseBoolean((String) args[2]);
                                        // Optimistic update: the negated flag is written into
                                        // cell.l at the moduleId path and the cell is redrawn
                                        // before the request is sent. For example, args[2] "true"
                                        // writes "false", sends operation "unset", and tracks mode
                                        // "off".
                                        JsonPathUtils.setJsonValue(cell.l, moduleId, !watermarkEnable + "");
                                        mLayoutContainer.refreshCell(cell);


                                        HashMap<String, String> operationParams = new HashMap<>();
                                        operationParams.put("serviceCode", "pic_watermark_write");
                                        operationParams.put("operation", !watermarkEnable ? "set" : "unset");
                                        // A success result changes nothing, because the UI already
                                        // shows the new value. Only failure touches the cell
                                        // again.
                                        new LegacyTacNetworkRequest("2019092501", new ResultListener() {
                                            @Override
                                            public void onResultSuccess(BaseMtopRequest caller, String retType, boolean isCache) {

                                            }

                                            @Override
                                            public void onResultFailure(BaseMtopRequest caller, String retType, boolean isCache) {
                                                //刷新模块
                                                try {
                                                    // Rolls the cell back to the original flag and shows
                                                    // a failure toast. Any exception during the rollback
                                                    // is swallowed.
                                                    JsonPathUtils.setJsonValue(cell.l, moduleId, "" + watermarkEnable);
                                                    mLayoutContainer.refreshCell(cell);
                                                    com.taobao.homeai.view.HomeToast.makeToast(Globals.getApplication(), "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
                                                } catch (Exception e) {

                                                }

                                            }
                                        }, "updateWatermark").sendRequest(operationParams, false);

                                        // The tracked mode matches the requested operation: "on"
                                        // pairs with "set", "off" with "unset".
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("mode", !watermarkEnable ? "on" : "off");
                                        EventTrackUtils.trackClickEvent(mPageName, "WatermarkSwtich", params);
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Clicking the cell whose c is "feedsNetworkErrorView" undoes
                            // showLoadMoreError. It turns load-more back on, removes the error
                            // cell, and asks the presenter for the next page again.
                            if ("feedsNetworkErrorView".equals(cell.c)) {
                                mRefreshLayout.enableLoadMore(true);
                                mRefreshLayout.setLoadMore(true);
                                mLayoutContainer.removeNetworkErrorView();
                                getPresenter().loadNextPage();
                            }
                        }
                    }
                })
                .setRecyclerView(mRecyclerView)
                .registerParser("getDisplayWidth", new CustomFunction() {
                    @Override
                    public Object evalWithArgs(Object[] args, u dxRuntimeContext) {
                        return getDisplayRect(Float.parseFloat((String) args[0]), Float.parseFloat((String) args[1]))[0];
                    }
                })
                .registerParser("getDisplayHeight", new CustomFunction() {
                    @Override
                    public Object evalWithArgs(Object[] args, u dxRuntimeContext) {
                        return getDisplayRect(Float.parseFloat((String) args[0]), Float.parseFloat((String) args[1]))[1];
                    }
                })
                .addService(new AbstractCellListener() {
                    @Override
                    public void beforeMountView(BaseCell cell, View cellView) {
                        // Cells lacking k or l are mounted without styles or like state.
                        if (cell == null || cell.l == null || cell.k == null) {
                            return;
                        }
                        // The style is looked up by the id from cell.k.d() within mStyleNamespace,
                        // parsed as JSON, and stored under "styles" in cell.l before the view is
                        // bound.
                        String styleId = cell.k.d();
                        String styleCache = StyleProvider.getInstance().getStyle(mStyleNamespace, styleId);
                        JSONObject styles = JSONObject.parseObject(styleCache);
                        cell.l.put("styles", styles);

                        // Like state is synced only for the two image-text cell types named here.
                        if (cell != null && ("rcd_image_text".equals(cell.b) || "rcd_image_text_selection".equals(cell.b))) {
                            PraiseEventHandler.syncLikeState(cell);
                        }
                    }

                    @Override
                    public void unMountView(BaseCell cell, View cellView) {

                    }

                    @Override
                    public void afterMountView(final BaseCell cell, View cellView) {
                        Log.e("dev_trace", "afterMountView: " + System.currentTimeMillis());

                        try {
                            // Registers a like-state listener per postId, falling back to
                            // InteractionManager.DEF_LIKE_RES_TYPE when contentTypeName is empty.
                            // Exceptions, such as a missing postId lookup failing, are swallowed.
                            if (cell.l != null) {
                                String postId = cell.l.getString("postId");
                                String resType = cell.l.getString("contentTypeName");

                                LikeStateManager.registerListener(postId, StringUtil.isEmpty(resType) ? InteractionManager.DEF_LIKE_RES_TYPE : resType, new StateListener() {
                                    @Override
                                    public void onStateUpdate(String s, Object o) {
                                        // Redraws only when syncLikeState reports a change, so
                                        // updates that leave the cell unchanged cost nothing.
                                        if (PraiseEventHandler.syncLikeState(cell)) { //如果状态发生了改变
                                            mLayoutContainer.refreshCell(cell);
                                        }
                                    }
                                });
                            }
                        } catch (Exception e) {

                        }
                    }

                    public void afterUnmountView(BaseCell cell, View cellView) {

                    }
                })
                .registerNode("TPTextView", new TpTextWidgetNode.TpTextWidgetNodeBuilder())
                .build();
    }


    /**
     * Maps a source size to a display size by aspect ratio. For example, 600x400 (ratio 1.5) gives
     * 294 x 196, ratio 2 gives 294 x 166, ratio 0.8 gives 257 x 321.25, and ratio 0.5 gives 257 x
     * 371. The thresholds make the bands meet: 294 / 1.7710843 ≈ 166, and 257 / 0.6927224 ≈ 371. A
     * height of 0 with a positive width gives infinity, hence 294 x 166. A ratio of 0, below 0, or
     * NaN (0/0) matches no branch and returns 0 x 0.
     */
    public float[] getDisplayRect(float width, float height) {
        float displayWidth = 0, displayHeight = 0;
        float aspectRatio = width / height;
        if (aspectRatio >= 1.7710843f) {
            displayHeight = 166;
            displayWidth = 294;
        } else if (aspectRatio >= 1.0f) {
            displayWidth = 294;
            displayHeight = 294.0f / aspectRatio;
        } else if (aspectRatio >= 0.6927224f) {
            displayWidth = 257;
            displayHeight = 257 / aspectRatio;
        } else if (aspectRatio > 0) {
            displayWidth = 257;
            displayHeight = 371;
        }
        return new float[]{displayWidth, displayHeight};
    }

    /**
     * Must follow initParams, because it hands over the code, namespace and params read there.
     */
    private void initPresenter() {
        getPresenter().init(mMSCode, mNamespace, mParams);
    }

    @Override
    public LiquidPresenter createPresenter() {
        return new LiquidPresenter();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Lazy init is skipped entirely for a finishing or detached activity, so the container and
        // presenter are never created in that case.
        if (getActivity() == null || getActivity().isFinishing()) return;
        initParams();
        initLayoutContainer();

        if (mNeedLogin && !LoginHelper.getInstance().isSessionValid()) {
            // The presenter starts only in onStart. If login stops or refreshes instead, the
            // activity is closed, so the page never shows unauthenticated data. Each callback
            // re-checks the activity because login can finish after the screen has gone.
            LoginHelper.getInstance().loginWithCallback(true, new PageCallback() {
                @Override
                public void onStart() {
                    if (getActivity() != null && !getActivity().isFinishing())
                        initPresenter();
                }

                @Override
                public void onStop() {
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().finish();
                }

                @Override
                public void onRefresh() {
                    if (getActivity() != null && !getActivity().isFinishing())
                        getActivity().finish();
                }
            });

        } else {
            initPresenter();
        }

        //页内通信,注册广播
        registeGroupReceiver(true);

    }

    /**
     * Returning this makes the fragment the target of every presenter view call.
     */
    @Override
    public LiquidPresenter.LiquidView getUi() {
        return this;
    }

    /**
     * The first page replaces all cells; renderNextPage appends instead.
     */
    @Override
    public void renderFirstPage(JSONArray data) {
        try {
            // For this code only, the first cell's layoutInfo.margin entry at index 2 is set to
            // "0" when margin has more than 2 entries. For example, [a,b,c,d] becomes [a,b,"0",d].
            // Any parse exception is ignored and rendering continues.
            if ("2020010701".equals(mMSCode)) {
                if (data != null && data.size() > 0) {
                    JSONObject firstCell = data.getJSONObject(0);
                    if (firstCell != null) {
                        JSONObject layoutInfo = firstCell.getJSONObject("layoutInfo");
                        if (layoutInfo != null) {
                            JSONArray marginArr = layoutInfo.getJSONArray("margin");
                            if (marginArr != null && marginArr.size() > 2)
                                marginArr.set(2, "0");
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        mLayoutContainer.setCardsFromArray(data);


        // Each page is also handed to StateSyncManager, so onSupportVisible can later re-apply
        // synced state to these cells.
        StateSyncManager.getInstance(mLayoutContainer).writeData(data);
    }

    @Override
    public void renderNextPage(JSONArray data) {
        // Stops the load-more spinner before appending, so it is cleared even when data is empty.
        mRefreshLayout.setLoadMore(false);
        try {
            if ("2020010701".equals(mMSCode)) {
                if (data != null && data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // For this code, appended cells lose layoutInfo entirely. A null element
                        // throws and ends the loop early, and the append below still runs.
                        data.getJSONObject(i).remove("layoutInfo");
                    }
                }
            }
        } catch (Exception e) {

        }
        mLayoutContainer.appendCardsFromArray(data);

        StateSyncManager.getInstance(mLayoutContainer).writeData(data);
    }

    /**
     * The error container and the list are mutually exclusive; hideErrorView swaps them back.
     */
    @Override
    public void showEmptyView() {
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        // Clearing first keeps repeated empty or error calls from stacking views.
        mErrorView.removeAllViews();
        TBErrorView emptyView = ErrorViewFactory.createEmptyView(getContext());
        mErrorView.addView(emptyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.GONE);
        mErrorView.removeAllViews();
        // The local TBErrorView shadows the mErrorView field, which is why the field is reached
        // through this below. Its retry button asks the presenter to reload.
        TBErrorView mErrorView = ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().reload();
            }
        }, "");
        this.mErrorView.addView(mErrorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * end=true adds the footer and blocks further load-more gestures; end=false undoes both.
     */
    @Override
    public void showLoadMoreEnd(boolean end) {
        if (!mShowFooter) return;

        if (end) {
            mLayoutContainer.addLoadMoreEnd();
            mRefreshLayout.enableLoadMore(false);
        } else {
            mLayoutContainer.removeLoadMoreEnd();
            mRefreshLayout.enableLoadMore(true);
        }
    }

    /**
     * Turning load-more off stops repeated requests while the error cell is shown. The item-click
     * handler reverses this when that cell is tapped. The list then scrolls to index size-1 of the
     * container's cells.
     */
    @Override
    public void showLoadMoreError() {
        mLayoutContainer.addNetworkErrorView();
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.setLoadMore(false);
        mRecyclerView.scrollToPosition(mLayoutContainer.getCells().size() - 1);
    }


    /**
     * Passes the presenter's config to StateSyncManager ahead of the writeData calls made with
     * page data.
     */
    @Override
    public void initConfig(JSONArray data) {
        StateSyncManager.getInstance(mLayoutContainer).updateConfig(data);
    }

    /**
     * Restores state written by other screens each time this page becomes visible again.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        StateSyncManager.getInstance(mLayoutContainer).readData(mLayoutContainer);
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();

        //离开
        if (!TextUtils.isEmpty(mPageName) && !TextUtils.isEmpty(mSpmB))
            EventTrackUtils.trackPageEvent(_mActivity, mPageName, false, mSpmB);
    }

    /**
     * Only the back icon is registered with this listener in onCreateView.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.icon_back) {
            getActivity().finish();
        }
    }

    /**
     * The gesture listener only shows a toast; actual paging goes through the container's
     * load-more listener set in initLayoutContainer.
     */
    private void initPullToRefreshView(HomeTBSwipeRefreshLayout refreshLayout) {
        refreshLayout.setOnPushLoadMoreListener(new TBSwipeRefreshLayout.PushLoadMoreListener() {

            @Override
            public void onLoadMore() {
                Toast.makeText(getActivity(), "正在加载更多", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // StateSyncManager is released before the container is nulled, because its instance is
        // looked up by that container.
        StateSyncManager.getInstance(mLayoutContainer).release(mLayoutContainer);
        if (mLayoutContainer != null) {
            mLayoutContainer.release();
            mLayoutContainer = null;
        }
        registeGroupReceiver(false);
    }

    /**
     * Both registration and unregistration build the same filter. Only "GroupFollower" intents are
     * acted on in mGroupReceiver; the other action is received and ignored. The method is
     * synchronized so registration and unregistration do not interleave.
     */
    private synchronized void registeGroupReceiver(boolean registe) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAT_LIFECYCLE_STATE_CHANGED"); //监听app生命周期
        intentFilter.addAction("GroupFollower");
        if (registe)
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(mGroupReceiver, intentFilter);
        else
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mGroupReceiver);
    }


    /**
     * Dispatches on the "type" extra: REMOVE drops the matching joined-group cell, UPDATE zeroes
     * its updateNum, and ADD reloads the whole page. Cells are matched by k.d() equal to
     * "ihome_joined_group", ignoring case, plus the groupId in l's "data" object.
     */
    private BroadcastReceiver mGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (TextUtils.equals(intent.getAction(), "GroupFollower")) {
                try {
                    String type = intent.getStringExtra("type");
                    final String groupId = intent.getStringExtra("groupId");
                    String followerCount = intent.getStringExtra("followerCount");
                    String logo = intent.getStringExtra("logo");
                    String url = intent.getStringExtra("url");
                    String groupName = intent.getStringExtra("name");
                    if (TextUtils.equals(type, GroupFollowerBroadcast.TypeEnum.REMOVE.type)) {
                        try {
                            //【我关注的群】模块
                            for (BaseCell cell : mLayoutContainer.getCells()) {
                                // A cell without k, l or "data" throws and is caught, which ends
                                // the scan early without changes.
                                if (cell.k.d().equalsIgnoreCase("ihome_joined_group")) {
                                    if (groupId.equals(cell.l.getJSONObject("data").getString("groupId"))) {
                                        mLayoutContainer.removeCell(cell);

                                        // The page counts as empty when no cells remain, or when
                                        // the only one left has b equal to
                                        // "DefaultFeedsBottomView". For example, removing the last
                                        // group from [group, bottom view] shows the empty view.
                                        if (mLayoutContainer.getCells() != null) {
                                            if (mLayoutContainer.getCells().size() == 0)
                                                showEmptyView();
                                            else if (mLayoutContainer.getCells().size() == 1) {
                                                if (mLayoutContainer.getCells().get(0) != null) {
                                                    if ("DefaultFeedsBottomView".equals(mLayoutContainer.getCells().get(0).b))
                                                        showEmptyView();
                                                }
                                            }

                                        }

                                        // Only the first matching cell is removed; the scan stops
                                        // right after the list has changed.
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }

                    } else if (TextUtils.equals(type, GroupFollowerBroadcast.TypeEnum.UPDATE.type)) {
                        try {
                            //【我关注的群】模块
                            for (BaseCell cell : mLayoutContainer.getCells()) {
                                if (cell.k.d().equalsIgnoreCase("ihome_joined_group")) {
                                    if (groupId.equals(cell.l.getJSONObject("data").getString("groupId"))) {
                                        // Resets the counter to "0" in place and redraws just that
                                        // cell instead of reloading the page.
                                        cell.l.getJSONObject("data").put("updateNum", "0");
                                        mLayoutContainer.refreshCell(cell);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    } else if (TextUtils.equals(type, GroupFollowerBroadcast.TypeEnum.ADD.type)) {
                        // A newly followed group cannot be patched in, so the page is reloaded.
                        // The reload runs 500 ms later on the list's handler, and only if the view
                        // has been created.
                        if (mRecyclerView != null) {
                            mRecyclerView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getPresenter().reload();
                                }
                            }, 500);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

        }
    };
}
