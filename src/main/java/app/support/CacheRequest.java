/*
 * Payload for refresh and load-more events: cache key, optional page model and data callback.
 */
package app.support;

import com.taobao.android.bifrost.data.DataCallback2;

public class CacheRequest {
    public String cacheKey;
    public PageModel cacheInfo;
    public DataCallback2 pageData;
}
