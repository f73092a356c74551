// Stand-in for the mini-app engine (Ariver, a host this build has not): a page's embedded views.
package com.alibaba.ariver.engine.api.embedview;

import java.util.List;

public interface IEmbedViewManager {
    List<IEmbedView> findAllEmbedView();

    void destroyView(String viewId);
}
