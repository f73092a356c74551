/*
 * Bounded pool of reference-counted objects. acquire hands out a recycled ref from the free list,
 * or asks the allocator for a new one until maxSize have been made, and returns null once that cap
 * is reached with nothing free. Refs come back through recycle when their count drops, and the
 * listener hears when the free list turns non-empty.
 */
package com.taobao.taopai.ref;

import java.util.ArrayList;

public class ObjectPool<T, R extends PooledRef<T>> implements PooledRef.Recycler<T>
{
    private final ArrayList<R> freeList = new ArrayList<R>();

    private final int maxSize;

    private final Allocator<T, R> allocator;

    private final RecycleListener listener;

    private int allocatedCount;

    public ObjectPool(int max, Allocator<T, R> allocator, RecycleListener listener) {
        this.maxSize = max;
        this.allocator = allocator;
        this.listener = listener;
    }

    @PassRef
    public synchronized R acquire() {
        if (!freeList.isEmpty()) {
            final int last = freeList.size() - 1;
            final PooledRef<T> ref = freeList.remove(last);
            // A recycled ref arrives with count 0, so retain brings it back to 1 for the new
            // holder.
            ref.retain();
            return (R)ref;
        }

        if (allocatedCount < maxSize) {
            final R ref = allocator.allocateObject(this);
            allocatedCount += 1;
            return ref;
        }

        return null;
    }

    @Override
    public void recycle(PooledRef<T> ref, int count) {
        final boolean notify;

        synchronized (this) {
            if (count < 0) {
                return;
            }

            // Only the change from empty to non-empty notifies the listener, and that call is made
            // outside the lock.
            notify = freeList.isEmpty();

            freeList.add((R)ref);
        }

        if (notify) {
            listener.onObjectRecycled(this);
        }
    }

    public interface Allocator<T, R extends PooledRef<T>>
    {
        R allocateObject(PooledRef.Recycler<T> recycler);
    }

    public interface RecycleListener
    {
        void onObjectRecycled(ObjectPool<?, ?> pool);
    }
}
