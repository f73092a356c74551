// Stand-in for the mini-app engine (Ariver, a host this build has not): the renderer that draws a page (its web view).
package com.alibaba.ariver.engine.api;

public interface Render {
    String getUserAgent();
}
