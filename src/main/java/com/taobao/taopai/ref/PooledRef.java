/*
 * Holds a value with an atomic reference count, starting at 1 unless given, and hands itself to
 * its recycler when release brings the count to zero or below; retain adds a holder.
 */
package com.taobao.taopai.ref;

import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

public class PooledRef<T> implements Provider<T>
{
    private final T value;

    private final AtomicInteger refCount;

    private final Recycler<T> recycler;

    public PooledRef(T value, Recycler<T> recycler) {
        this(value, recycler, 1);
    }

    public PooledRef(T value, Recycler<T> recycler, int refCount) {
        this.value = value;
        this.recycler = recycler;
        this.refCount = new AtomicInteger(refCount);
    }

    @Override
    public final T get() {
        return value;
    }

    public final PooledRef<T> retain() {
        this.refCount.incrementAndGet();
        return this;
    }

    /**
     * Hands the object to the recycler once the reference count drops to zero or below.
     */
    public final void release() {
        final int count = refCount.decrementAndGet();

        // The count is passed on, so a recycler such as ObjectPool can ignore the negative counts
        // that extra releases produce.
        if (count <= 0) {
            recycler.recycle(this, count);
        }
    }

    public interface Recycler<T> {
        void recycle(PooledRef<T> pooled, int refCount);
    }
}
