// Stand-in for the PopLayer popup SDK: the popup layer; its configuration comes through the app's adapter.
package com.alibaba.poplayer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class PopLayer {

    /** Marks an activity whose fragments may show popups. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    private static PopLayer reference;

    private final boolean mainProcess;
    private final java.util.Map<Integer, String> cachedConfigVersions = new java.util.HashMap<>();

    public PopLayer(boolean mainProcess) {
        this.mainProcess = mainProcess;
        reference = this;
    }

    public static PopLayer getReference() {
        return reference;
    }

    public boolean isMainProcess() {
        return mainProcess;
    }

    /** Takes the new configuration version of the given type. */
    public void updateCacheConfigAsync(int configType, String configVersion) {
        cachedConfigVersions.put(configType, configVersion);
    }
}
