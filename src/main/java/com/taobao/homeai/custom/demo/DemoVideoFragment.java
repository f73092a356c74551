/*
 * Registers the demo video page and a status load-more renderer on the container builder, and adds
 * no custom action bar or bottom view. It returns itself as the component factory, so the base
 * fragment's lookups reach these methods.
 */
package com.taobao.homeai.custom.demo;

import com.taobao.homeai.dovecontainer.immersive.ImmersiveFragment;

import app.support.StatusCellRenderer;
import app.support.TangramContainer;
import app.support.VideoActionBar;
import app.support.VideoBottomView;
import app.support.VideoComponentFactory;

public  class DemoVideoFragment extends ImmersiveFragment  implements VideoComponentFactory {
    @Override
    public void registerBizWidgets(TangramContainer.Builder builder) {
        if (builder == null) return;

         // Passes this fragment as the page's controller, with the shared transition controller.
         builder.registerComponent(videoComponentName, new DemoVideoPage(this,videoTransController));
         builder.registerComponent(loadMoreComponentName,new StatusCellRenderer(this));
    }

    @Override
    public VideoActionBar createVideoActionBar() {
        return null;
    }

    @Override
    public VideoBottomView createVideoBottom() {
        return null;
    }

    @Override
    public VideoComponentFactory getIVideoCustomPage() {
        return this;
    }
}
