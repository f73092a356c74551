package com.taobao.taopai.container.image.impl.module.mosaic;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.image.impl.module.graffiti.GraffitiPanelCallback;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/**
 * Module "Mosaic": one module type for the panel (overlay=false) and the overlay (true); the
 * panel's controller is the overlay's panel callback (one object, shared with setPanelCallback).
 */
public class MosaicModule extends ImageModule {

    private GraffitiPanelCallback callback = new GraffitiPanelCallback();

    private final boolean overlay;

    public MosaicModule(boolean overlay) {
        this.overlay = overlay;
    }

    public void setPanelCallback(GraffitiPanelCallback callback) {
        this.callback = callback;
    }

    public GraffitiPanelCallback getMosaicController() {
        return callback;
    }

    public GraffitiPanelCallback getPanelCallback() {
        return callback;
    }

    @Override
    protected CustomFragment createFragment() {
        return overlay ? new MosaicOverlayFragment() : new MosaicPannelFragment();
    }
}
