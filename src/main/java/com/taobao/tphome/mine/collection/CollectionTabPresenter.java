/*
 * Fetches the list of collection tabs through a network request, hands it to the attached view and
 * keeps a copy in local preferences. requestTabs sends the request. A response whose "extra"
 * object holds a non-empty collectionTabs list goes to the view and is then cached. An empty body,
 * missing "extra", empty list, absent view, parse error or request failure falls back to
 * loadCachedTabs. That method replays the cached list or reports failure. cacheTabs and
 * loadCachedTabs share the "key_collection_tab" preference key.
 */
package com.taobao.tphome.mine.collection;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.android.cmykit.liquid.network.LegacyTacNetworkRequest;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.homeai.foundation.utils.MsgSpUtils;
import com.taobao.liquid.baseui.LiquidBasePresenter;
import com.taobao.liquid.baseui.LiquidView;
import com.taobao.tphome.mine.collection.entry.CollectionTabExtEntry;
import com.taobao.tphome.mine.collection.filter.entry.CommonTabEntry;

import java.util.HashMap;
import java.util.List;

/**
 * Presenter bound to a TabView2; every call into the view is preceded by a null check of
 * getView(), so a detached view only receives nothing.
 */
public class CollectionTabPresenter extends LiquidBasePresenter<CollectionTabPresenter.TabView2> {
    public static transient volatile IpChange $ipChange;

    /**
     * getTabDataSuccess receives either a non-empty list from the network or whatever list parses
     * from the cache; getTabDataFailed is called only when neither is usable.
     */
    public interface TabView2 extends LiquidView {
        void getTabDataSuccess(List<CommonTabEntry> content);

        void getTabDataFailed();
    }

    public void requestTabs() {

        // When $ipChange holds a replacement, the call is forwarded to it with this as the first
        // argument and the body below is skipped; the same guard opens every method in this class.
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        final LegacyTacNetworkRequest baseMtopRequest = new LegacyTacNetworkRequest("2020101300", new ResultListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResultSuccess(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                // An empty or null body is treated like a failure, so the user still sees the last
                // cached tabs.
                if (TextUtils.isEmpty(data)) {
                    loadCachedTabs();
                    return;
                }

                try {
                    final JSONObject jsonObject = JSONObject.parseObject(data);
                    final JSONObject extra = jsonObject.getJSONObject("extra");
                    if (extra == null) {
                        loadCachedTabs();
                        return;
                    }
                    // The "extra" object is serialized again and bound to CollectionTabExtEntry;
                    // any parsing problem throws and reaches the catch below.
                    final CollectionTabExtEntry collectionTabExtEntry = JSONObject.parseObject(extra.toJSONString(), CollectionTabExtEntry.class);
                    // A null view also routes here, and loadCachedTabs then ends without any
                    // callback because it checks the view as well.
                    if (collectionTabExtEntry == null || collectionTabExtEntry.collectionTabs == null || collectionTabExtEntry.collectionTabs.isEmpty() || getView() == null) {
                        loadCachedTabs();
                        return;
                    }
                    // The view is notified before caching; if this call throws, the catch falls
                    // back to the cache and the fresh list is not stored.
                    getView().getTabDataSuccess(collectionTabExtEntry.collectionTabs);
                    cacheTabs(collectionTabExtEntry.collectionTabs);
                } catch (Exception e) {
                    loadCachedTabs();
                }
            }

            @Override
            public void onResultFailure(BaseMtopRequest request, String data, boolean isImmediately) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V", new Object[]{this, request, data, new Boolean(isImmediately)});
                    return;
                }

                loadCachedTabs();
            }
        }, "collection_tab");
        // The request body carries only the liquidName parameter.
        final HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("liquidName", "liquid_mine_collection_tabs");
        baseMtopRequest.sendRequest(paramsMap, false);
    }

    public void cacheTabs(List<CommonTabEntry> tabs) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, tabs});
            return;
        }

        // Stored as JSON array text under the key loadCachedTabs reads; each successful response
        // overwrites the previous copy.
        MsgSpUtils.putMsgString("key_collection_tab", JSON.toJSONString(tabs));
    }

    public void loadCachedTabs() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }

        // The "" default means nothing has been cached yet, which leads to getTabDataFailed.
        final String cachedTabs = MsgSpUtils.getMsgString("key_collection_tab", "");
        if (!TextUtils.isEmpty(cachedTabs)) {
            // A cached "[]" parses to an empty but non-null list, so the view gets a success call
            // with no tabs rather than a failure.
            final List<CommonTabEntry> list = JSONObject.parseArray(cachedTabs, CommonTabEntry.class);
            if (list != null && getView() != null) {
                getView().getTabDataSuccess(list);
                return;
            }
        }

        // Reached when the cache is empty, parseArray returns null, or the view is missing in the
        // success branch.
        if (getView() != null) {
            getView().getTabDataFailed();
        }
    }

    // Instant-patch hook; no super call is redirected through this class.
    public static Object ipc$super(CollectionTabPresenter presenter, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "com/taobao/tphome/mine/collection/a"));
    }
}
