/*
 * Starts one request for each qualifying prefetch entry in a page's configuration as soon as it is
 * constructed, after resolving the entries against parameters parsed from the page URI. Results
 * are kept in prefetchedData under each entry's key, and pendingKeys marks the requests still in
 * flight. isPending tells whether a key's request is still running, and addCallback queues
 * callbacks for that key. When the request succeeds or fails, every queued callback is called
 * once, then the stored data and the callback list are cleared. Counters record how many requests
 * were started, succeeded and failed.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.ResultCallback;
import com.taobao.pha.core.mtop.MtopRequest;
import com.taobao.pha.core.utils.JsonArrayUtils;
import com.taobao.pha.core.utils.PHALog;
import com.taobao.pha.core.utils.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 负责数据预拉取
 */
public class DataPrefetcher {

    /**
     * Counters updated from the request callbacks; requestCount counts only entries that passed
     * validation.
     */
    public int              successCount = 0;
    public int              failCount = 0;
    public int              requestCount = 0;
    /**
     * Successful results by key; an entry stays here only until notifyCallbacks hands it to
     * registered callbacks.
     */
    public final Map<String, String> prefetchedData = new HashMap<>();

    /**
     * Fields that every mtop prefetch entry must have non-empty.
     */
    static final String[]   PREFETCH_KEYS = { "key", "api", "v" };
    private final Uri pageUri;
    private final Map<String, String> pendingKeys = new HashMap<>();
    private final Map<String, List<ResultCallback<String>>> callbacks = new HashMap<>();

    DataPrefetcher(Uri pageUri, JSONArray preConfig) {
        this.pageUri = pageUri;
        JSONArray prefetchData = resolveItems(preConfig);
        for (int i = 0; i < prefetchData.size(); i++) {
            JSONObject prefetch = prefetchData.getJSONObject(i);
            if (prefetch != null) {
                String type = prefetch.getString("prefetch_type");
                if (TextUtils.isEmpty(type)) {
                    type = "mtop";
                }
                if (TextUtils.equals(type, "mtop")) {
                    prefetchItem(prefetch);
                }
            }
            // Runs for every index, including null entries and non-mtop ones, so the report covers
            // the whole configured list.
            reportPrefetch(prefetch);
        }
    }

    private void prefetchItem(JSONObject prefetchItemConfig) {
        if (prefetchItemConfig == null) {
            return;
        }
        // All three keys must be present, e.g. an entry with api and v but no key logs an error
        // and is neither requested nor counted.
        for (String key : PREFETCH_KEYS) {
            if (TextUtils.isEmpty(prefetchItemConfig.getString(key))) {
                PHALog.logError(TAG, "Parameter \"" + key + "\" not exists.");
                return;
            }
        }
        // count the total prefetch requests
        requestCount++;
        final String dataKey = prefetchItemConfig.getString("key");
        // Marked before sending, so isPending is already true while the request runs. Duplicate
        // keys share one slot: the first request to finish clears the mark and consumes the
        // callbacks.
        pendingKeys.put(dataKey, "pending");
        MtopRequest request = new MtopRequest();
        request.send(prefetchItemConfig, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                onPrefetched(data);
            }

            // Stores the data before clearing the pending mark and notifying, because
            // notifyCallbacks reads the result from prefetchedData.
            public void onPrefetched(String data) {
                prefetchedData.put(dataKey, data);
                pendingKeys.remove(dataKey);
                notifyCallbacks(dataKey);
                successCount++;
            }

            @Override
            public void onError(String msg) {
                // On failure nothing is stored, so notifyCallbacks finds no result and calls each
                // callback's onError.
                failCount++;
                pendingKeys.remove(dataKey);
                notifyCallbacks(dataKey);
                PHALog.logError(TAG, "data prefetch failed: "+msg);
            }
        });
    }

    private JSONArray resolveItems(@NonNull JSONArray config) {
        Uri uri = pageUri;
        return JsonArrayUtils.replaceParams(config, UriUtils.parseParams(uri, uri));
    }

    /**
     * True only while a request for key is in flight; false for unknown keys and after success or
     * failure.
     */
    public boolean isPending(String key) {
        return "pending".equals(pendingKeys.get(key));
    }

    /**
     * Callbacks accumulate per key, duplicates included, and run only when that key's request
     * finishes, so a callback added after completion is not called by this class.
     */
    public void addCallback(String key, ResultCallback<String> callback) {
        List<ResultCallback<String>> callbackList = callbacks.get(key);
        if (callbackList != null) {
            callbackList.add(callback);
            return;
        }
        List<ResultCallback<String>> newList = new ArrayList<>();
        newList.add(callback);
        callbacks.put(key, newList);
    }

    /**
     * Does nothing when no callback was registered, which leaves a successful result in
     * prefetchedData; otherwise the result is handed out once, then removed and the list emptied.
     */
    private void notifyCallbacks(String key) {
        List<ResultCallback<String>> callbackList = callbacks.get(key);
        if (callbackList != null) {
            String result = prefetchedData.get(key);
            for (ResultCallback<String> callback : callbackList) {
                if (callback != null) {
                    if (result == null) {
                        callback.onError("The key(" + key + ") has no prefetched data.");
                        continue;
                    }
                    callback.onSuccess(result);
                }
            }
            prefetchedData.remove(key);
            callbackList.clear();
        }
    }

    private static final String TAG = "PHADataPrefetch";

    /**
     * Builds a record of the page URL and the entry's JSON, only when a runtime with logger keys
     * exists.
     */
    private void reportPrefetch(JSONObject prefetch) {
        PhaRuntime runtime = PhaRuntime.getInstance();
        if (runtime != null && runtime.getLoggerKeys() != null) {
            JSONObject map = new JSONObject();
            if (pageUri != null) {
                map.put("url", pageUri.toString());
            }
            if (prefetch != null) {
                map.put("option", prefetch.toJSONString());
            }
            map.toJSONString();
        }
    }
}
