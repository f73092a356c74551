package com.taobao.taobaoavsdk.spancache.library.file;

/**
 * FileCacheCleaner implementation that manage cache size and count.
 */
public class SizeCountLimiter extends FileCacheCleaner {

    private final long maxSize;
    private final int maxCount;

    /**
     * Create limiter with the maximum size and count of cache files to hold. The maximum size and count should be positive
     * integers
     *
     * @param maxSize  of space to manage cache
     * @param maxCount of files to manage cache
     */
    public SizeCountLimiter(long maxSize, int maxCount) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        if (maxCount <= 0) {
            throw new IllegalArgumentException("Max count must be positive number!");
        }

        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    @Override
    protected boolean isWithinLimit(long totalSize, int totalCount) {
        // Both limits must hold; exceeding either the size or the count puts the cache over its
        // limit.
        return totalSize <= maxSize && totalCount <= maxCount;
    }
}
