// Stand-in for the HiAR engine's world-tracking configuration (its obfuscated name kept).
package com.huawei.hiar;

public class c extends ARConfigBase {
    private int enableItem;

    public c(ARSession session) {
    }

    /** Sets the enabled item flags; bit 0 turns on light estimation. */
    public void b(int enableItem) {
        this.enableItem = enableItem;
    }

    /** The enabled item flags. */
    public long c() {
        return enableItem;
    }
}
