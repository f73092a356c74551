// Stand-in for the pop layer SDK's thread helper: threads named after their pool.
package com.alibaba.poplayer.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadHelper {

    public static class NamedThreadFactory implements ThreadFactory {

        private final String name;
        private final AtomicInteger count = new AtomicInteger();

        public NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, name + "-" + count.incrementAndGet());
        }
    }
}
