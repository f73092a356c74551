/*
 * Handles load-more events on the main thread. It copies the cached page model for a key and fills
 * the copy's params from the root of the cached page data. It then requests data with the copy, so
 * the stored model is left as it was.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.config.ContextCacheCenter;
import com.taobao.android.bifrost.data.DataRequester;
import com.taobao.android.bifrost.data.model.node.PageNode;
import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.bifrost.event.LoadMoreEvent;
import com.taobao.android.bifrost.event.Result;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.ThreadMode;

import java.util.HashMap;

public class CacheUpdateHandler implements EventSubscriber<LoadMoreEvent> {
    @Override
    public ResultType onEvent(LoadMoreEvent loadMoreEvent) {
        CacheRequest payload = (CacheRequest) loadMoreEvent.getPayload();
        if (payload != null) {
            // A cached request and cached data must both exist for cacheKey. Cloning keeps the
            // stored request's params out of the merge below.
            PageModel targetCacheInfo = (PageModel) ContextCacheCenter.getInstance().getRequest(payload.cacheKey).clone();
            mergePageRoot(targetCacheInfo, ContextCacheCenter.getInstance().getData(payload.cacheKey).getPageNode());
            DataRequester.request(targetCacheInfo, payload.pageData);
            return Result.SUCCESS;
        }
        return Result.FAILURE;
    }

    /**
     * 更新需要将root数据补齐
     */
    private void mergePageRoot(PageModel targetCacheInfo, PageNode sourcePageNode) {
        // Each root field is written into params as a string, replacing any value already there.
        // Example: params {page:"1"} and root {page:2, cursor:"c"} give params {page:"2",
        // cursor:"c"}.
        JSONObject root = sourcePageNode.root;
        HashMap params = targetCacheInfo.getParams();
        for (String key :
                root.keySet()) {
            if (params.containsKey(key)) {
                params.remove(key);
            }
            params.put(key, root.getString(key));
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
