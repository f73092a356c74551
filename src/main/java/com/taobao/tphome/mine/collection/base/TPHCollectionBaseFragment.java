/*
 * Shows one tab of saved items as a paged card list with a filter bar, a state view for loading,
 * empty and error, and a selection mode for cancelling favourites. onCreateView wires the views,
 * builds the card container and the filter, then asks the presenter for the first page with the
 * current filter map. The presenter answers through the FeedView callbacks. First-page replies are
 * matched against currentFilterMap by reference, so a reply for a filter the user has since left
 * is dropped. showBottomPanel switches selection mode, item clicks fill selectedIds, and the
 * cancel button publishes the removed ids through StateHubManager.
 */
package com.taobao.tphome.mine.collection.base;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.ScrollerCell;
import com.taobao.android.cmykit.liquid.plugin.HomeVideoPlugin;
import com.taobao.android.community.collection.service.ListFormatter;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.fresh.HomeTBSwipeRefreshLayout;
import com.taobao.homeai.view.widgets.TPRecyclerView;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.uikit.view.TPHomeStateCommonView;
import com.taobao.tphome.mine.collection.filter.CommonFilterView;
import com.taobao.tphome.mine.collection.filter.TabLabelViewFactory;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;
import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ClickListenerHolder;
import app.support.ErrorCodes;
import app.support.Releasable;
import app.support.TangramContainer;
import app.support.TwoMapCallback;

/**
 * 收藏首页； 继承自公域Fragment；
 */
public class TPHCollectionBaseFragment extends BaseFragment<CollectionFeedPresenter, FeedView> implements View.OnClickListener, FeedView {

    public CommonFilterView commonFilterView;
    public TPRecyclerView recyclerView = null;
    public TangramContainer mLayoutContainer;
    public HomeVideoPlugin videoPlugin;
    /**
     * True while the last showLoadMoreEnd call said more pages exist; the load-more listener and
     * onLoadMoreFailed only toggle loading when it is set.
     */
    private boolean hasNextPage;
    private View collectionArea;
    private Button calCollectionBtn;
    public TPHomeStateCommonView mErrorView;
    /**
     * Filter map of the latest first-page request; it is compared by reference, not by content,
     * with the map each reply carries, so it must be the very object passed to loadFirstPage.
     */
    private Map<String, String> currentFilterMap;
    /**
     * Set between onSupportVisible and onSupportInvisible; state-hub updates from the reply
     * callbacks are only published while it is true.
     */
    private boolean isVisble;
    /**
     * Set by the empty and error callbacks and cleared by renderFirstPage; while it is true,
     * showBottomPanel does nothing.
     */
    private boolean isEmpty;
    /**
     * Selection mode flag; item clicks only toggle selection, and renderNextPage only marks new
     * items, when it is set.
     */
    private boolean isChecking;
    /**
     * Ids of the cells currently checked, in click order; cleared when selection mode starts and
     * read by the cancel button.
     */
    private List<String> selectedIds = new ArrayList<>();
    private TextView selectNumTv;
    /**
     * Tab configuration read by both the presenter and the filter view during onCreateView, so
     * setTabEntry has to run before the view is created.
     */
    private CommonTabEntry tabEntry;

    /**
     * 设置tab配置
     */
    public void setTabEntry(CommonTabEntry entry) {
        tabEntry = entry;
    }

    @Override
    public CollectionFeedPresenter createPresenter() {
        return new CollectionFeedPresenter();
    }

    public HomeTBSwipeRefreshLayout mNestedRefresh;
    public View root = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.th_my_collection_layout, container, false);
        // initViews must run first because initLayoutContainer hands recyclerView to the builder.
        // initFilterView sets currentFilterMap, which the request below must share so that its
        // reply passes the reference check.
        initViews();
        initLayoutContainer();
        initNestedRefresh();
        initFilterView();
        getPresenter().setTabEntry(tabEntry);
        getPresenter().loadFirstPage(currentFilterMap);
        // State 0 is set whenever a fresh first page is requested: here, on retry and on a filter
        // change.
        mErrorView.setState(0);
        return root;
    }

    /**
     * The returned string is passed to the container builder as its namespace.
     */
    public String getNameSpace() {
        return "colleciton";
    }

    @Override
    public FeedView getUi() {
        return this;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisble = true;
        // Republishes whether the manager entry should show, since updates that arrived while the
        // fragment was hidden were skipped.
        StateHubManager.getInstance().setState("collection", "collectionManagerShow", !isEmpty);
        if (null != mLayoutContainer) {
            mLayoutContainer.setRefreshEnabled(true);
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        isVisble = false;
        // Refresh stays off while the fragment is hidden and is turned back on in
        // onSupportVisible.
        if (null != mLayoutContainer) {
            mLayoutContainer.setRefreshEnabled(false);
        }
    }

    private void initViews() {
        if (null == root) {
            return;
        }
        collectionArea = root.findViewById(R.id.collection_bottom_area);
        selectNumTv = root.findViewById(R.id.select_num);
        calCollectionBtn = root.findViewById(R.id.cancel_collection);
        calCollectionBtn.setOnClickListener(this);

        commonFilterView = (CommonFilterView) root.findViewById(R.id.tphome_mylikes_common_filter);
        recyclerView = (TPRecyclerView) root.findViewById(R.id.tphome_layout_container);
        // recyclerView is only configured when it is found; the builder receives it either way.
        if (null != recyclerView) {
            recyclerView.setItemAnimator(null);
            recyclerView.earlyCountForAutoLoad(6);
        }
        mErrorView = (TPHomeStateCommonView) root.findViewById(R.id.tphome_state_view);
        mErrorView.setErrorLinstener(new TPHomeStateCommonView.ErrorListener() {
            @Override
            public void onRetry() {
                // Clears the cards before reloading with the same filter map, so the reply still
                // matches currentFilterMap.
                mLayoutContainer.setCardsFromJson("");
                getPresenter().loadFirstPage(currentFilterMap);
                mErrorView.setState(0);
            }
        });

        mErrorView.setStateViewProvider(new TPHomeStateCommonView.StateViewProvider() {
            @Override
            public TBErrorView getErrorView() {
                return null;
            }

            @Override
            public HPAnimationView getLoadingView() {
                return null;
            }

            @Override
            public TBErrorView getEmptyView() {
                // Builds an empty-state view with both buttons, the title and the state icon
                // hidden, showing only the empty image stretched to its parent and aligned to its
                // end.
                TBErrorView errorView = new TBErrorView(_mActivity);
                errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
                errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
                TUrlImageView ivState = (TUrlImageView)errorView.findViewById(R.id.tbfw_iv_state);
                View itemTitle = errorView.findViewById(R.id.tbfw_tv_emptyTitle);
                TUrlImageView ivEmpty = (TUrlImageView)errorView.findViewById(R.id.tbfw_iv_empty);
                itemTitle.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                if (null != ivEmpty) {
                    ViewGroup.LayoutParams params = ivEmpty.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    ivEmpty.setImageResource(R.drawable.tphome_error_empty);
                    ivEmpty.setScaleType(ImageView.ScaleType.FIT_END);
                    ivEmpty.setVisibility(View.VISIBLE);
                }
                return errorView;
            }
        });
    }

    public void initFilterView() {
        commonFilterView.setLabelViewProvider(new TabLabelViewFactory());
        commonFilterView.setFilterData(tabEntry);
        commonFilterView.setOnFilterDataChangeListener(new TwoMapCallback() {
            @Override
            public void onMapsReady(Map<String, String> primaryMap, Map<String, String> secondaryMap) {
                mLayoutContainer.setCardsFromJson("");
                getPresenter().loadFirstPage(primaryMap);
                currentFilterMap = primaryMap;
                mErrorView.setState(0);
            }
        });
        // Seeds the current map from the filter's initial selection before the first request.
        currentFilterMap = commonFilterView.getCurrentFilterMap();
    }

    public void initLayoutContainer() {
        if (videoPlugin == null) {
            videoPlugin = new HomeVideoPlugin();
        }
        mLayoutContainer = new TangramContainer.Builder(getContext(), getNameSpace())
                .setEventListener(new ErrorCodes() {
                })
                .setLoadMoreListener(new Releasable() {
                    @Override
                    public void release() {
                        // While more pages exist, further load-more triggers are turned off until
                        // showLoadMoreEnd(false) or onLoadMoreFailed turns them back on;
                        // loadNextPage is called either way.
                        if (hasNextPage) {
                            mLayoutContainer.setLoadEnabled(false);
                        }
                        getPresenter().loadNextPage();
                    }
                })
                .setItemClickListener(new ClickListenerHolder.ItemClickListener() {
                    @Override
                    public void onItemClick(@NonNull View itemView, @NonNull Object[] args, @Nullable BaseCell baseCell) {
                        try {
                            // Only a "checkItem" action during selection mode counts. Any
                            // exception, such as a failed cast of args[0] or a null cell, is
                            // caught and printed, so a click cannot crash the list.
                            if (TextUtils.equals("checkItem",(String)args[0]) && isChecking) {
                                JSONObject jsonObject = baseCell.l;
                                boolean check = jsonObject.getBooleanValue("checked");
                                // Toggles the checked flag; a cell without the key reads as false
                                // and becomes true.
                                check = !check;
                                jsonObject.put("checked", check);

                                // The id is only tracked when at least three args arrive. args[2]
                                // is copied into e when e is empty, and is added to or removed
                                // from selectedIds to match the new flag.
                                if (args.length > 2) {
                                    if (TextUtils.isEmpty(baseCell.e)) {
                                        baseCell.e = (String)args[2];
                                    }
                                    if (check) {
                                        selectedIds.add((String)args[2]);
                                    } else {
                                        // remove(Object) drops only the first equal entry, which
                                        // balances the single add made when the cell was checked.
                                        selectedIds.remove(args[2]);
                                    }
                                }
                                updateSelectNum();
                                mLayoutContainer.removeCell(baseCell);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .addService(new ScrollerCell())
                .addService(videoPlugin)
                .setRecyclerView(recyclerView)
                .build();
        mLayoutContainer.setPreloadOffset(15);
    }

    private void initNestedRefresh() {
        mNestedRefresh = (HomeTBSwipeRefreshLayout) root.findViewById(R.id.nested_refresh);
        // Only the load-more gesture is used; pull-to-refresh is off.
        mNestedRefresh.enableLoadMore(true);
        mNestedRefresh.enablePullRefresh(false);
    }

    public void showBottomPanel(boolean chk) {
        // An empty or failed list can neither enter nor leave selection mode.
        if (isEmpty) {
            return;
        }
        this.isChecking = chk;

        // Leaving selection mode shows the filter again, hides the bottom bar and clears both
        // flags on every cell. Entering it clears the selection and marks every cell as checking
        // but unchecked.
        if (!chk) {
            commonFilterView.setVisibility(View.VISIBLE);
            collectionArea.setVisibility(View.GONE);
            for (BaseCell cell : mLayoutContainer.getCells()) {
                //初始化标记参数
                cell.l.put("checking", false);
                cell.l.put("checked", false);
                mLayoutContainer.removeCell(cell);
            }

        } else {
            commonFilterView.setVisibility(View.GONE);
            collectionArea.setVisibility(View.VISIBLE);
            selectedIds.clear();
            for (BaseCell cell : mLayoutContainer.getCells()) {
                //初始化标记参数
                cell.l.put("checking", true);
                cell.l.put("checked", false);
                mLayoutContainer.removeCell(cell);
            }
        }

        // After the flags are reset, the first card is appended again if the container has any
        // cards.
        if (mLayoutContainer.getCards() != null && mLayoutContainer.getCards().size() != 0) {
            mLayoutContainer.appendCard(mLayoutContainer.getCards().get(0));
        }

        updateSelectNum();
    }


    private void updateSelectNum() {
        // The count label uses one color with no selection and another otherwise, and
        // R.string.select_num is formatted with the count, for example 3 after three checks.
        if (selectedIds.size() == 0) {
            selectNumTv.setTextColor(Color.parseColor("#CCCCCC"));
        } else {
            selectNumTv.setTextColor(Color.parseColor("#111111"));
        }
        selectNumTv.setText(getContext().getString(R.string.select_num, selectedIds.size()));
    }


    @Override
    public void showEmptyView(Map requestParam) {
        //已经超时了，直接不显示
        if (this.currentFilterMap != requestParam) {
            return;
        }
        // Empty hides the manager entry, since !isEmpty is now false.
        isEmpty = true;
        mErrorView.setState(2);
        if (isVisble) {
            StateHubManager.getInstance().setState("collection", "collectionManagerShow", !isEmpty);
        }
    }

    @Override
    public void showErrorView(Map requestParam) {
        //已经超时了，直接不显示
        if (this.currentFilterMap != requestParam) {
            return;
        }
        // An error also counts as empty, so selection mode stays locked until a first page
        // renders.
        isEmpty = true;
        mErrorView.setState(1);
        if (isVisble) {
            StateHubManager.getInstance().setState("collection", "collectionManagerShow", false);
        }
    }

    @Override
    public void renderFirstPage(Map requestParam, JSONArray data) {
        //已经超时了，直接不显示
        if (this.currentFilterMap != requestParam) {
            return;
        }
        // Setting state 3 and clearing isEmpty is what showBottomPanel needs before selection mode
        // can start.
        mErrorView.setState(3);
        mLayoutContainer.setCardsFromArray(data);
        isEmpty = false;
        if (isVisble) {
            StateHubManager.getInstance().setState("collection", "collectionManagerShow", true);
        }
        if (null != videoPlugin) {
            videoPlugin.startPlayback();
        }
    }


    @Override
    public void renderNextPage(JSONArray data) {
        // In selection mode, new items arrive marked as checking so they match the cells already
        // shown. Only the items array of the first card is marked. A shape error, for example
        // get(0) throwing on an empty array, is caught, so the page is still appended.
        if (isChecking) {
            try {
                JSONArray items = ((JSONObject)data.get(0)).getJSONArray("items");
                for (int i = 0; i < items.size(); i++) {
                    JSONObject jsonObject = items.getJSONObject(i);
                    jsonObject.put("checking", true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mNestedRefresh.setLoadMore(false);
        mLayoutContainer.appendCardsFromArray(data);
    }


    @Override
    public void onLoadMoreFailed() {
        // Stops the spinner and, if more pages exist, re-enables the loading that the listener
        // turned off, so the next scroll retries.
        mNestedRefresh.setLoadMore(false);
        if (hasNextPage) {
            mLayoutContainer.setLoadEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_collection) {
            // Nothing happens when the selection is empty.
            if (selectedIds.size() == 0) {
                return;
            }
            StringBuilder newIds = new StringBuilder();
            for (String s : selectedIds) {
                BaseCell cell = mLayoutContainer.findCellById(s);
                // the cancelled favourite leaves its card; the list drops it when the card is drawn again
                if (cell != null && cell.d != null) {
                    cell.d.removeCell(cell);
                }
                mLayoutContainer.refreshCell(cell);
                newIds.append(s).append(";");
            }

            if (selectedIds.size() != 0) {
                HomeToast.makeToast(getContext(), "取消收藏成功").show();
            }
            StateHubManager.getInstance().setState("collection", "collectionState", true);
            //整体的收藏状态
            collectionArea.setVisibility(View.GONE);
            // If only placeholders remain, the refresh layout is hidden.
            if (mLayoutContainer.hasOnlyPlaceholders()) {
                mNestedRefresh.setVisibility(View.GONE);
            }
            // Groups the selected ids by the left part of BizKeys.parse and skips ids whose left
            // part is empty. For example, two ids parsing to left x with rights 1 and 2, and one
            // parsing to y with 3, give {x:[1,2], y:[3]}.
            Map<String, ArrayList<String>> ids = new HashMap<>();
            for (String s : selectedIds) {
                BizKeys.BizKey bizKey = BizKeys.parse(s);
                if (TextUtils.isEmpty(bizKey.left)) {
                    continue;
                }
                ArrayList<String> val = ids.get(bizKey.left);
                if (val == null) {
                    val = new ArrayList<>();
                    ids.put(bizKey.left, val);
                }
                val.add(bizKey.right);
            }
            //取消收藏，按类型把id列表放入ext，传递给所有相关卡片
            JSONObject ext = new JSONObject();
            for (String k : ids.keySet()) {
                // Each group becomes one ext entry holding ListFormatter.format of its right
                // parts.
                String oldIds = ListFormatter.format(ids.get(k));
                ext.put(k, oldIds);
            }
            for (int i = 0; i < selectedIds.size(); i++) {
                String s = selectedIds.get(i);
                //需要选择类型，不能直接使用
                JSONObject orgData = new JSONObject();
                // Starts from the state already stored under the id, cast to JSONObject, so that
                // its other keys are kept.
                Object obj = StateHubManager.getInstance().getState("collection", s);
                if (null != obj) {
                    orgData = (JSONObject)obj;
                }
                orgData.put("postSelected", false);
                // Only the last id's state carries ext, so the grouped list goes out once per
                // click; with three ids, only the third gets it.
                if (i == selectedIds.size() - 1) {
                    orgData.put("ext", ext);
                }
                StateHubManager.getInstance().setState("collection", s, orgData, 1);
            }

            // When nothing but placeholders is left, the empty view is shown. Passing
            // currentFilterMap itself lets the reference check in showEmptyView pass.
            if (mLayoutContainer.hasOnlyPlaceholders()) {
                showEmptyView(currentFilterMap);
            }
        }
    }

    @Override
    public void showLoadMoreEnd(boolean end) {
        // hasNextPage is recorded here for the load-more listener and onLoadMoreFailed.
        hasNextPage = !end;
        if (end) {
            // At the end, the end marker is added and load-more is turned off after 200 ms, posted
            // on the refresh layout. Otherwise both load-more paths are turned on again at once.
            mNestedRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLayoutContainer.addLoadMoreEnd();
                    mNestedRefresh.enableLoadMore(false);
                }
            }, 200);
        } else {
            mNestedRefresh.enableLoadMore(true);
            mLayoutContainer.setLoadEnabled(true);
        }
    }

}
