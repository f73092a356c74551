// Stand-in for the PrefetchX data prefetch SDK: its entry point.
package com.alibaba.android.prefetchx;

public class PrefetchX {

    private static final PrefetchX INSTANCE = new PrefetchX();

    private final OnlineConfig onlineConfig = new OnlineConfig();

    public static PrefetchX getInstance() {
        return INSTANCE;
    }

    public OnlineConfig getGlobalOnlineConfigManager() {
        return onlineConfig;
    }

    /** The online configuration; none is fetched here. */
    public static class OnlineConfig {
        private Object config;

        public Object e() {
            return config;
        }

        /** Loads the configuration; no rules are served, so it stays empty. */
        public void b() {
        }
    }
}
