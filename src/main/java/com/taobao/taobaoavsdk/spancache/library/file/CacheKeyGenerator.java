/*
 * Maps a media URL to the key that names its cache entry.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

public interface CacheKeyGenerator {

    String generateKey(String url);
}
