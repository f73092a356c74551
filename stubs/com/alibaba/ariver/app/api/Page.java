// Stand-in for the mini-app engine (Ariver, a host this build has not): one page of a mini-app.
package com.alibaba.ariver.app.api;

public interface Page {
    PageContext getPageContext();

    App getApp();

    /** The values of the scene the page was opened in; the page keeps its own marks there. */
    android.os.Bundle getSceneParams();

    /** The page's address within the mini-app. */
    String getPageURI();

    /** The renderer that draws the page. */
    com.alibaba.ariver.engine.api.Render getRender();
}
