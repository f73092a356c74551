// Stand-in for the Weex render engine's native bridge (a renderer, not rebuilt): no native library is loaded, so
// initialising always succeeds and frame ticks are taken without drawing.
package com.taobao.weex.render.bridge;

public class WXRenderUI {

    public static boolean SO_DEBUG_ON;

    private static final WXRenderUI INSTANCE = new WXRenderUI();

    public static WXRenderUI getInstance() {
        return INSTANCE;
    }

    public boolean ensureInit() {
        return true;
    }

    public void onVsync(long frameTimeNanos) {
    }

    /** The native log switch: no native library, so nothing logs. */
    public void openRenderLog(boolean open) {
    }
}
