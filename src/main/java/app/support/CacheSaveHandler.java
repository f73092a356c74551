/*
 * Handles refresh events on the main thread. If the CacheRequest carries a page model, it is
 * stored in ContextCacheCenter under the cache key. Data is then requested with whatever model is
 * stored for that key, and the result goes to the payload's callback.
 */
package app.support;

import com.taobao.android.bifrost.config.ContextCacheCenter;
import com.taobao.android.bifrost.data.DataRequester;
import com.taobao.android.bifrost.event.EventSubscriber;
import com.taobao.android.bifrost.event.RefreshEvent;
import com.taobao.android.bifrost.event.ResultType;
import com.taobao.android.bifrost.event.ThreadMode;

public class CacheSaveHandler implements EventSubscriber<RefreshEvent> {
    @Override
    public ResultType onEvent(RefreshEvent refreshEvent) {
        CacheRequest payload = (CacheRequest) refreshEvent.getPayload();
        if (payload != null) {
            if (payload.cacheInfo != null) {
                ContextCacheCenter.getInstance().setRequest(payload.cacheKey, payload.cacheInfo);
            }
            // This runs even without cacheInfo, reusing the model stored earlier under cacheKey.
            DataRequester.request(ContextCacheCenter.getInstance().getRequest(payload.cacheKey), payload.pageData);
        }
        return null;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
