// Stand-in for the mini-app engine (Ariver, a host this build has not): what a mini-app page holds, its embedded views.
package com.alibaba.ariver.app.api;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;

public interface PageContext {
    IEmbedViewManager getEmbedViewManager();

    /** The container the page renders into. */
    PageContainer getPageContainer();

    /** The page's title bar, or null. */
    com.alibaba.ariver.app.api.ui.TitleBar getTitleBar();

    /** The activity the page shows in. */
    android.app.Activity getActivity();
}
