package com.taobao.android.bifrost;

public class BifrostManager {
    private static BifrostManager instance;

    /**
     * Created on the first call; later calls return that same instance.
     */
    public static BifrostManager getInstance() {
        if (instance == null) {
            instance = new BifrostManager();
        }
        return instance;
    }

    /**
     * Called by a render once its adapter is set on the list; nothing in this build needs the
     * hook.
     */
    public static void onAdapterAttached() {
    }
}
