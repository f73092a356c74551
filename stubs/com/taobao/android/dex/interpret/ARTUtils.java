// Stand-in for the runtime kit's ART switch: no native hook into the runtime's dex2oat is loaded,
// so the switch only keeps and answers the state it is set to.
package com.taobao.android.dex.interpret;

public class ARTUtils {
    private static volatile boolean dex2oatEnabled = true;

    /** Sets whether dex files may be compiled ahead of time; answers the state now in force. */
    public static boolean setIsDex2oatEnabled(boolean enabled) {
        dex2oatEnabled = enabled;
        return dex2oatEnabled;
    }
}
