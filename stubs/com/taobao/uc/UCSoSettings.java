// Stand-in for the UC web kernel's download settings: the kernel package URLs per build and ABI.
package com.taobao.uc;

public class UCSoSettings {

    private static final UCSoSettings INSTANCE = new UCSoSettings();

    private String ucCoreRelease64;
    private String ucCoreRelease32;
    private String ucCoreDebug64;
    private String ucCoreDebug32;

    public static UCSoSettings getInstance() {
        return INSTANCE;
    }

    public UCSoSettings setUCCoreRelease64(String url) {
        ucCoreRelease64 = url;
        return this;
    }

    public UCSoSettings setUCCoreRelease32(String url) {
        ucCoreRelease32 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug64(String url) {
        ucCoreDebug64 = url;
        return this;
    }

    public UCSoSettings setUCCoreDebug32(String url) {
        ucCoreDebug32 = url;
        return this;
    }
}
