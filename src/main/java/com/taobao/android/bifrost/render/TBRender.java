/*
 * Drives one page instance: the constructor wires a ComponentAdapter into the target's
 * RecyclerView or ListView and stores the target's request config in ContextCacheCenter under a
 * per-instance cache key. loadData sends that request, switches between the empty and content
 * views, and passes a non-empty result to setBundle. setBundle keeps the data as a snapshot,
 * starts template downloads and hands the items to the adapter by diff, append or full reset. The
 * snapshot also backs later in-place edits, inserts and removals, each followed by an adapter
 * refresh. Item attach and detach on the RecyclerView are reported as exposure tracking and
 * view-state events.
 */
package com.taobao.android.bifrost.render;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.BifrostManager;
import com.taobao.android.bifrost.config.ContextCacheCenter;
import com.taobao.android.bifrost.data.DataCallback2;
import com.taobao.android.bifrost.data.DataRequester;
import com.taobao.android.bifrost.data.DataResult;
import com.taobao.android.bifrost.data.NodeBundleWrapper;
import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.data.model.node.NodeBundle;
import com.taobao.android.bifrost.data.model.node.item.ExposureParamItem;
import com.taobao.android.bifrost.event.BifrostEventId;
import com.taobao.android.bifrost.event.EventCenterRegistry;
import com.taobao.android.bifrost.event.SubscribeManager;
import com.taobao.android.bifrost.event.ViewStateEvent;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.refresh.WrapRecyclerView;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.tempate.TemplateDownloadCallback;
import com.taobao.android.dinamic.tempate.TemplateDownloadResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.support.ComponentAdapter;
import app.support.ComponentViewHolder;
import app.support.ListUtils;
import app.support.PageModel;
import app.support.ScopedDataEditor;
import app.support.TemplateManager;

/**
 * 管理单页面实例数据及展示
 */
public class TBRender {
    /**
     * MIXTURE ties the adapter and the event subscription to the cache key and preloads holders on
     * full loads; SINGLE, also used for a null mode, only initialises subscriptions for the
     * activity.
     */
    public enum Mode {
        SINGLE, MIXTURE
    }

    private Context context;
    private String pageName;
    public NodeBundleWrapper snapshot;//缓存数据
    private ComponentAdapter adapter;
    private WrapRecyclerView wrapRecyclerView;
    private RecyclerView recyclerView;
    private ListView listView;
    /**
     * Set only in MIXTURE mode; it gates holder preloading in renderItems.
     */
    private boolean mixtureEnabled = false;

    private View emptyView = null;

    private boolean contentVisible = true;

    private long startNanos = 0;

    /**
     * A random id per instance, so two renders of the same page get distinct cache keys.
     */
    private String instanceId = UUID.randomUUID().toString();
    private Mode mode = Mode.SINGLE;


    /**
     * 初始化渲染
     *
     * @param activity 渲染要执行的上下文
     * @param pageName 处理的页面名字
     * @param target   容器
     */
    public TBRender(@NonNull Activity activity, @NonNull String pageName, @NonNull RenderTarget target, Mode mode) {
        initialize(activity, pageName, target, mode);
    }

    /**
     * Editors change the cached items' rootJson in place. An all-scope editor edits every cached
     * item and forces a full refresh; other editors edit only the item at start, and then only
     * that position is re-bound. The cache entry must already exist, as set by setBundle.
     */
    public void refreshItemRange(int start, List<ScopedDataEditor> editors) {
        boolean needRefreshAll = false;
        for (ScopedDataEditor editor : editors) {
            if (editor.isAllScope()) {
                needRefreshAll = true;
                for (DataNode.ComponentItem item : ContextCacheCenter.getInstance().getData(getCacheKey()).getComponentItems()) {
                    editor.apply(item.rootJson);
                }
            } else {
                editor.apply(ContextCacheCenter.getInstance().getData(getCacheKey()).getComponentItems().get(start).rootJson);
            }
        }
        if (needRefreshAll && adapter != null) {
            adapter.notifyDataSetChanged();
        } else if (adapter != null) {
            adapter.notifyItemChanged(start);
        }

    }

    private void initialize(@NonNull Activity activity,
                            @NonNull String pageName,
                            @NonNull RenderTarget target, Mode mode) {
        // Any exception here, including the two thrown for bad input, is caught and printed, so
        // construction returns normally with later fields left unset.
        try {
            startNanos = System.nanoTime();
            this.context = activity;
            this.pageName = pageName;
            if (TextUtils.isEmpty(pageName)) {
                throw new RuntimeException("pageName must not be empty,it's used for page event track");
            }
            adapter = new ComponentAdapter(context, this.pageName);
            this.mode = mode == null ? Mode.SINGLE : mode;
            if (this.mode == Mode.MIXTURE) {
                mixtureEnabled = true;
                // In MIXTURE mode the adapter and the subscription are keyed by the cache key
                // rather than by the activity alone.
                adapter.setBizType(getCacheKey());
                SubscribeManager.subscribe(activity, getCacheKey());
            } else {
                SubscribeManager.init(activity);
            }

            recyclerView = target.getRecyclerView();
            if (recyclerView != null) {
                recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(View view) {
                        RecyclerView.ViewHolder h = recyclerView.getChildViewHolder(view);
                        if (h == null) {
                            return;
                        }
                        // Each attach of a ComponentViewHolder tracks an expose event, carrying
                        // arg1 and args when exposure params exist, but only for holders with a
                        // component item; the ATTACHED event is posted either way.
                        if (h instanceof ComponentViewHolder) {
                            ComponentViewHolder holder = (ComponentViewHolder) h;
                            HashMap<String, String> map = new HashMap<String, String>();
                            if (holder.componentItem != null) {
                                ExposureParamItem exposureParam = holder.componentItem.exposureParam;
                                if (exposureParam != null) {
                                    map.put("arg1", exposureParam.arg1);
                                    map.put("args", exposureParam.args);
                                }
                                ServiceLocator.getPageProvider().trackEvent(pageName, "expose", map);
                            }


                            EventCenterRegistry
                                    .getInstance(view.getContext())
                                    .post(new ViewStateEvent(holder.componentItem, ViewStateEvent.State.ATTACHED));
                        }
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(View view) {
                        RecyclerView.ViewHolder h = recyclerView.getChildViewHolder(view);
                        if (h == null) {
                            return;
                        }
                        if (h instanceof ComponentViewHolder) {
                            ComponentViewHolder holder = (ComponentViewHolder) h;
                            EventCenterRegistry
                                    .getInstance(view.getContext())
                                    .post(new ViewStateEvent(holder.componentItem, ViewStateEvent.State.DETACHED));

                        }
                    }
                });
            }
            listView = target.getListView();

            // A RecyclerView wins when the target offers both.
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
                BifrostManager.onAdapterAttached();
            } else if (listView != null) {
                // The attach listener exists only for RecyclerView, so the ListView path turns on
                // the adapter's exposure flag instead.
                adapter.setExposureEnabled(true);
                //noinspection deprecation
                listView.setAdapter(target.toListAdapter(adapter));

            } else {
                throw new RuntimeException("mRegisteredRecyclerView must not be empty");
            }
            // loadData later reads this request back under the same key.
            ContextCacheCenter.getInstance().setRequest(getCacheKey(), target.getRequestConfig());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unique per instance: the random id followed by the page name.
     */
    public String getCacheKey() {
        return instanceId + pageName;
    }

    /**
     * 首次加载
     */
    public void loadData(DataCallback2 dataCallback) {
        // A first load never merges, so its result replaces any snapshot.
        requestData(dataCallback, ContextCacheCenter.getInstance().getRequest(getCacheKey()), false);
    }

    /**
     * 请求及分发数据
     *
     * @param dataCallback 回调
     * @param pageModel    请求参数
     */
    private void requestData(final DataCallback2 dataCallback,
                             PageModel pageModel,
                             final boolean mergeEnabled) {
        DataRequester.request(pageModel, new DataCallback2() {
            @Override
            public void onSuccess(DataResult dataResult) {
                // An empty result shows the empty view and skips setBundle and the load-finish
                // event, but still reports onSuccess to the caller.
                if (dataResult.bundle.dataNode.componentItems.isEmpty()) {
                    showEmpty();
                    PageModel pageModel = ContextCacheCenter.getInstance().getRequest(getCacheKey());
                    // Alarms only for a non-zero page type, using the page type plus 3 as the
                    // code, so type 2 sends "5".
                    if (pageModel != null && pageModel.getPageType() != 0) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("api", pageModel.getPageName());
                        map.put("version", pageModel.getVersion());
                        map.put("params", JSONObject.toJSONString(pageModel.getParams()));
                        ServiceLocator.getPageProvider().commitAlarm(
                                String.valueOf(pageModel.getPageType() + 3),
                                JSONObject.toJSONString(pageModel.getParams()),
                                map
                        );
                    }
                    if (dataCallback != null) {
                        dataCallback.onSuccess(dataResult);
                    }
                    return;
                }
                // Content is shown before binding, and the load-finish event goes out after both
                // the adapter and the caller have the data.
                showContent();
                setBundle(dataResult.bundle, mergeEnabled);
                if (dataCallback != null) {
                    dataCallback.onSuccess(dataResult);
                }
                EventCenterRegistry
                        .getInstance(context)
                        .post(BifrostEventId.EVENT_ID_DATA_LOAD_FINISH);

            }

            @Override
            public void onFailure(DataResult dataResult) {
                // Failures are only forwarded; views and snapshot stay as they were.
                if (dataCallback != null) {
                    dataCallback.onFailure(dataResult);
                }
            }
        });
    }


    /**
     * 显示内容
     */
    public void showContent() {
        // Does nothing while emptyView is null; otherwise it hides it and shows whichever list
        // views exist.
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.GONE);

        if (wrapRecyclerView != null) {
            wrapRecyclerView.setVisibility(View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新数据
     */
    public void updateItems(int position, ArrayList<DataNode.ComponentItem> dataList) {
        // Does nothing before the first setBundle; otherwise the items are inserted into the
        // snapshot and the adapter is reset to the snapshot list with a full refresh.
        if (null != snapshot) {
            snapshot.insertComponentItems(position, dataList);
            adapter.setItems(snapshot.getComponentItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 移除数据
     */
    public void refreshItem(int position) {
        if (null != snapshot) {
            // Removes the item at position from the snapshot, then resets the adapter from it.
            snapshot.removeComponentItem(position);
            adapter.setItems(snapshot.getComponentItems());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示空
     */
    public void showEmpty() {
        // Mirror of showContent: a no-op without emptyView, else it shows it and hides the lists.
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        if (wrapRecyclerView != null) {
            wrapRecyclerView.setVisibility(View.GONE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
    }

    public ComponentAdapter getAdapter() {
        return adapter;
    }

    /**
     * 设置json数据为布局并对外暴露
     */
    public synchronized void setBundle(NodeBundle bundle, boolean mergeEnabled) {
        // Synchronized, so concurrent bundles update the snapshot one at a time; a bundle with no
        // component items is ignored and leaves everything unchanged.
        try {
            if (bundle == null || bundle.dataNode == null
                    || ListUtils.isNullOrEmpty(bundle.dataNode.componentItems)) {
                return;
            }

            // Merging folds the new bundle into the existing snapshot's bundle; without merging,
            // or before any snapshot exists, a new wrapper replaces it.
            if (mergeEnabled && this.snapshot != null) {
                DataRequester.mergeBundle(this.snapshot.getBundle(), bundle);
            } else {
                snapshot = new NodeBundleWrapper(bundle);
            }
            ContextCacheCenter.getInstance().setData(getCacheKey(), snapshot);
            loadTemplates();
            if (null != bundle && null != bundle.dataNode && bundle.dataNode.componentItems != null) {
                // Only the new bundle's items go to the adapter; in merge mode renderItems appends
                // them after the current items.
                renderItems(bundle.dataNode.componentItems, mergeEnabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 优先加载模版
     */
    private void loadTemplates() {
        ArrayList<DinamicTemplate> _templates = snapshot.getTemplates();
        TemplateManager.getInstance().downloadTemplates(_templates, new TemplateDownloadCallback() {
            @Override
            public void onDownloadFinish(TemplateDownloadResult result) {
                // Failed and finished downloads are checked separately, so one result can raise
                // both alarms.
                if (result != null && result.failedTemplates != null && result.failedTemplates.size() > 0) {
                    ServiceLocator.getPageProvider().commitAlarm(
                            String.valueOf(10032),
                            null,
                            null
                    );
                }
                if (result != null && result.finishedTemplates != null && result.finishedTemplates.size() > 0) {
                    try {
                        // A full refresh re-binds visible items once templates are available,
                        // before the template-loaded event is posted.
                        adapter.notifyDataSetChanged();
                        EventCenterRegistry
                                .getInstance(context)
                                .post(BifrostEventId.EVENT_ID_LIST_TEMPLATE_LOADED);
                        ServiceLocator.getPageProvider().commitAlarm(
                                String.valueOf(10031),
                                null,
                                null
                        );
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void renderItems(ArrayList<DataNode.ComponentItem> newItemList, boolean mergeEnabled) {
        boolean isListEmpty = ListUtils.isNullOrEmpty(newItemList);
        if (isListEmpty) {
            return;
        }
        // Holder preloading happens only in MIXTURE mode and only for full loads, not appends.
        if (mixtureEnabled && !mergeEnabled) {
            //创建预览模版
            adapter.getHolderManager().preload(newItemList);
        }

        // A full load onto a non-empty adapter diffs old against new; items are swapped before
        // dispatching so that the adapter's counts match the new list as updates arrive.
        if (!mergeEnabled && adapter.getItemCount() > 0) {
            //优先diff
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new ComponentDiffCallback(pageName, adapter.getItems(), newItemList), true);
            adapter.setItems(newItemList);
            diffResult.dispatchUpdatesTo(adapter);
        } else {
            if (mergeEnabled) {
                adapter.addItems(newItemList);
                // The inserted range starts at the old count: 10 items plus 5 new gives a count of
                // 15, so the range starts at 10 with length 5.
                adapter.notifyItemRangeInserted(adapter.getItemCount() - newItemList.size(), newItemList.size());
            } else {
                adapter.setItems(newItemList);
                // The first full load has nothing to diff against, so the whole list is reset.
                adapter.notifyDataSetChanged();
            }
        }
    }


}
