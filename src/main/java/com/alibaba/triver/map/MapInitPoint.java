/*
 * On each app start, registers EmbedMapView as the embed view for the type "map" and installs a
 * new AMapServiceImpl as the IMapService, which EmbedMapView.getView later fetches from RVProxy.
 */
package com.alibaba.triver.map;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.app.AppStartPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.map.wrap.EmbedMapView;
import com.alibaba.triver.map.wrap.IMapService;
import com.alibaba.triver.triver_render.render.WVEmbedViewProvider;

import java.io.Serializable;

public class MapInitPoint implements AppStartPoint, Serializable {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onAppStart(App app) {
        // The class is registered by its canonical name, so moving or renaming EmbedMapView
        // changes what gets registered.
        WVEmbedViewProvider.registerEmebedView(EmbedMapView.TYPE, EmbedMapView.class.getCanonicalName());
        RVProxy.set(IMapService.class, new AMapServiceImpl());
    }

    @Override
    public void onFinalized() {

    }
}
