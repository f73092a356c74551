package com.taobao.taopai.container.image.impl.module.graffiti;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Graffiti" panel: colour choice and undo; talks to the overlay through the callback. */
public class GraffitiPanelModule extends ImageModule {

    private GraffitiPanelCallback callback = new GraffitiPanelCallback();

    public GraffitiPanelCallback getGraffitiCallback() {
        return callback;
    }

    /** The overlay module shares this panel's callback. */
    public void setGraffitiCallback(GraffitiPanelCallback callback) {
        this.callback = callback;
    }

    @Override
    protected CustomFragment createFragment() {
        return new GraffitiPannelFragment();
    }
}
