// Stand-in for the AV SDK's video proxy cache: a cache that holds a video's bytes as spans,
// which the proxy reads from and appends to as the download goes.
package com.taobao.taobaoavsdk.spancache.library;

public interface CacheSource {

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();

    boolean containsSpans(int offset, int[] max);

    int getFileSize();

    int getSpanLength(int offset);

    boolean isRangeAvailable(int offset, int length);

    boolean selectAppendFragment(int offset);

    void startDownload(int total);

    int getValidSize() throws ProxyCacheException;
}
