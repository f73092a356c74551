// Stand-in for the message kit's cached object: the content, when it was cached and how long it lives.
package com.taobao.message.kit.cache;

public class MemCacheObject<T> {
    private final T content;
    private final long created = System.currentTimeMillis();
    private long ttl;

    public MemCacheObject(T content) {
        this.content = content;
    }

    public T getContent() { return content; }
    public long created() { return created; }
    public long getTTL() { return ttl; }
    public void setTTL(long ttl) { this.ttl = ttl; }
}
