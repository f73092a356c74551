package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Paster" overlay: the page's stickers; the sticker panel picks through the picker. */
public class PasterOverlayModule extends ImageModule {

    private PasterPicker picker = new PasterPicker();

    public PasterPicker getPasterPicker() {
        return picker;
    }

    public void setPasterPicker(PasterPicker picker) {
        this.picker = picker;
    }

    /** The params the sticker statistics are sent with. */
    public TaopaiParams getSession() {
        return getParams();
    }

    @Override
    protected CustomFragment createFragment() {
        return new PasterOverlayFragment();
    }
}
