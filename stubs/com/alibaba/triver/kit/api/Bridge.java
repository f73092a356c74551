// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page's bridge to its script.
package com.alibaba.triver.kit.api;

public interface Bridge extends JsBridge {

    /** Leaves the mini-app. */
    void exit();

    /** The kind of frame the page runs in (the engine's names). */
    String getFrameType();
}
