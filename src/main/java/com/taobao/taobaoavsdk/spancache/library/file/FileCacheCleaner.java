/*
 * Evictor that purges each file it is given and then trims the remaining entries of that file's
 * directory until a limit set by the subclass holds. The work is queued on one background thread,
 * so evict returns at once and the evictions run one at a time in the order they were submitted.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

abstract class FileCacheCleaner implements CacheEvictor {

    /**
     * A single thread means that two trims never run at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void evict(CacheFile cacheFile) throws IOException {
        // The returned Future is discarded, so exceptions thrown by the task are never seen by the
        // caller.
        executor.submit(new EvictTask(cacheFile));
    }

    private void evictFile(CacheFile cacheFile) throws IOException {
        cacheFile.purge();
        // Siblings are listed after the purge, so the purged file is no longer counted.
        trim(cacheFile.siblings());
    }

    /**
     * Walks the files in list order and deletes while the totals exceed the limit; a failed delete
     * leaves the totals unchanged. Example: sizes 40, 30 and 30 with a limit of 60 bytes give 100,
     * which is over, so the first file is deleted, leaving 60, which is within, and the rest are
     * kept.
     */
    public void trim(List<CacheFile> files) {
        long currentSize = totalSize(files);
        int currentCount = files.size();

        // Delete files while the cache exceeds its limit
        for (CacheFile file : files) {
            if (!isWithinLimit(currentSize, currentCount)) {
                long fileSize = file.length();
                boolean deleted = file.delete2();
                if (deleted) {
                    currentCount -= 1;
                    currentSize -= fileSize;
                }
            }
        }
    }

    private long totalSize(List<CacheFile> files) {
        long result = 0;
        for (CacheFile file : files) {
            result += file.length();
        }
        return result;
    }
    /**
     * Returns true when the given byte total and file count are acceptable.
     */
    protected abstract boolean isWithinLimit(long currentSize, int currentCount);

    /**
     * Callable, so that eviction can throw checked exceptions inside the executor.
     */
    private class EvictTask implements Callable {
        private final CacheFile file;

        public EvictTask(CacheFile file) {
            this.file = file;
        }

        @Override
        public Object call() throws Exception {
            return execute();
        }

        public Void execute() throws Exception {
            evictFile(file);
            return null;
        }
    }
}
