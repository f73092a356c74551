/*
 * An LRU map from string keys to MediaCacheBuilder instances, using the LruCache default of one
 * unit per entry. Whenever an entry is evicted or replaced, it logs the current URLs of the old
 * and new builders, showing "null" when either is missing.
 */
package app.support;

import android.util.Log;
import android.util.LruCache;

public class MediaCacheLruMap extends LruCache<String, MediaCacheBuilder> {

  public MediaCacheLruMap(int maxSize) {
    super(maxSize);
  }

  @Override
  public void entryRemoved(boolean evicted, String key, MediaCacheBuilder oldValue,
                           MediaCacheBuilder newValue) {
    logReplace(evicted, key, oldValue, newValue);
  }

  public final void logReplace(boolean evicted, String key, MediaCacheBuilder oldValue,
                               MediaCacheBuilder newValue) {

    Log.e(MediaCacheBuilder.TAG, "replace cache: old=" +
        (oldValue != null ? oldValue.getUrl() : "null")
        + ", new:" + (newValue != null ? newValue.getUrl() : "null"));
  }

}
