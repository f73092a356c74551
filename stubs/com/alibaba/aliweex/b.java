// Stand-in for AliWeex (Weex host integration): the AliWeex holder of the app's adapters.
package com.alibaba.aliweex;

public class b {

    private static final b INSTANCE = new b();

    private c configAdapter = new c() {
        @Override
        public String getConfig(String group, String key, String defaultValue) {
            return defaultValue;
        }
    };

    public static b a() {
        return INSTANCE;
    }

    /** The configuration adapter; without one set, each value is its default. */
    public c m() {
        return configAdapter;
    }

    public void a(c adapter) {
        if (adapter != null) {
            this.configAdapter = adapter;
        }
    }
}
