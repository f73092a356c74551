// Stand-in for the mini-app engine (Ariver, a host this build has not): one page of a mini-app.
package com.alibaba.ariver.app.api;

public interface Page {
    PageContext getPageContext();

    App getApp();

    /** The page's address within the mini-app. */
    String getPageURI();
}
