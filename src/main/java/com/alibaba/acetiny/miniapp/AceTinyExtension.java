/*
 * Page lifecycle extension whose only working hook is page exit. On exit it destroys each embedded
 * view of the AceTinyView type on that page. The enter, pause, resume, initialize and finalize
 * hooks do nothing beyond the $ipChange check, which, when the hook is set, sends the call and the
 * page to ipc$dispatch.
 */
package com.alibaba.acetiny.miniapp;

import android.support.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.app.api.point.page.PageExitPoint;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.app.api.point.page.PageResumePoint;
import com.alibaba.ariver.engine.api.embedview.IEmbedView;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

@Keep
public class AceTinyExtension implements
        PageEnterPoint,
        PageExitPoint,
        PagePausePoint,
        PageResumePoint{
    public static transient volatile IpChange $ipChange;
    @Override
    public void onPageExit(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageExit.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this,page});
            return;
        }
        // The view list is read once from the page's embed view manager, and matching views are
        // destroyed through that same manager by their view id.
        List<IEmbedView> views = page.getPageContext().getEmbedViewManager().findAllEmbedView();
        for(int i = 0; i < views.size(); i++){
            IEmbedView view = views.get(i);
            // Only views whose getType equals AceTinyView.Type are destroyed; other embedded views
            // on the page are left alone.
            if(view.getType().equals(AceTinyView.Type)){
                // The cast is needed because getViewId is declared on BaseEmbedView, which
                // AceTinyView extends. A view of this type that is not a BaseEmbedView would throw
                // ClassCastException.
                BaseEmbedView baseView = (BaseEmbedView) view;
                page.getPageContext().getEmbedViewManager().destroyView(baseView.getViewId());
            }
        }

    }

    @Override
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
            return;
        }
    }

    @Override
    public void onPageEnter(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // Unlike onPageExit, this method has no return after the dispatch, but its body is
            // empty so nothing else runs.
            ipChange.ipc$dispatch("onPageEnter.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this,page});
        }
    }

    @Override
    public void onPagePause(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPagePause.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this,page});
        }
    }

    @Override
    public void onPageResume(Page page) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPageResume.(Lcom/alibaba/ariver/app/api/Page;)V", new Object[]{this,page});
        }
    }
}
