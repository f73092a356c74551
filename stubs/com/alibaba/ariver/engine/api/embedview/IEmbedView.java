// Stand-in for the mini-app engine (Ariver, a host this build has not): a native view embedded in a mini-app page.
package com.alibaba.ariver.engine.api.embedview;

public interface IEmbedView {
    String getType();
}
