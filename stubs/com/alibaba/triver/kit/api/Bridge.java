// Stand-in for the mini-app engine (Triver kit, a host this build has not): the page's bridge to its script.
package com.alibaba.triver.kit.api;

public interface Bridge extends JsBridge {

    /** Leaves the mini-app. */
    void exit();

    boolean isRetryDisabled();

    /** Loads the page again. */
    void reload();

    /** Closes the mini-app. */
    void close();

    /** The data of the type the engine keeps for the app, or null. */
    <T> T getData(Class<T> type);
}
