package com.taobao.taopai.container.image.impl.module.graffiti;

import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Graffiti" overlay: the strokes over the page; shares the panel's callback. */
public class GraffitiOverlayModule extends GraffitiPanelModule {

    @Override
    protected CustomFragment createFragment() {
        return new GraffitiOverlayFragment();
    }
}
