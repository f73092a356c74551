// Stand-in for the mini-app engine (Ariver, a host this build has not): one running mini-app. No engine starts one in
// this build.
package com.alibaba.ariver.app.api;

public interface App extends com.alibaba.ariver.kernel.api.node.Node {
    String getAppId();

    AppContext getAppContext();

    /** The mini-app's name, as its info gives it. */
    String getName();

    /** The values the mini-app was started with and the ones its pages put. */
    android.os.Bundle getParams();

    /** The values the mini-app was started with. */
    android.os.Bundle getStartParams();

    /** The values of the scene the mini-app was opened in. */
    android.os.Bundle getSceneParams();

    /** The page on top, or null. */
    Page getActivePage();

    boolean isExited();

    /** Closes the mini-app. */
    void exit();

    /** The data of the given type the engine keeps for the app, or null. */
    <T> T getData(Class<T> type);
}
