package app.support;

/**
 * Helper class for creating pools of objects.
 */
public final class ObjectPools {

    /**
     * Exposes only release and fullness. A release is refused when the pool is full or the
     * instance is already held.
     */
    public interface Pool<T> {


        /**
         * Return an instance to the pool.
         *
         * @param instance The instance to release.
         *
         * @return Whether the instance was put in the pool.
         */
        public boolean release(T instance);


        public boolean isFull();
    }

    /**
     * Simple (non-synchronized) pool of objects.
     *
     * @param <T> The pooled type.
     */
    private static class SimplePool<T> implements Pool<T> {
        /**
         * Slots [0, size) hold released instances, and size never exceeds pool.length.
         */
        private final Object[] pool;

        private int size;

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         *
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            pool = new Object[maxPoolSize];
        }


        @Override
        public boolean release(T instance) {
            // The identity check stops one object from filling two slots. It scans size entries on
            // every release.
            if (isInPool(instance)) {
                return false;
            }
            // When full, the instance is refused rather than replacing an older one.
            if (size < pool.length) {
                pool[size] = instance;
                size++;
                return true;
            }
            return false;
        }

        private boolean isInPool(T instance) {
            for (int i = 0; i < size; i++) {
                if (pool[i] == instance) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean isFull() {
            return size >= pool.length;
        }
    }

    /**
     * Synchronized pool of objects.
     *
     * @param <T> The pooled type.
     */
    public static class SynchronizedPool<T> extends SimplePool<T> {
        /**
         * A private lock means outside code synchronizing on the pool cannot block it.
         */
        private final Object lock = new Object();

        /**
         * Creates a new instance.
         *
         * @param maxPoolSize The max pool size.
         *
         * @throws IllegalArgumentException If the max pool size is not greater than zero.
         */
        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        @Override
        public boolean release(T element) {
            synchronized (lock) {
                return super.release(element);
            }
        }

        @Override
        public boolean isFull() {
            synchronized (lock) {
                return super.isFull();
            }
        }
    }
}
