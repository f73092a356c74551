package com.taobao.taopai.container.image.impl.module.paster;

import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Paster" panel: the sticker groups; a pick goes to the overlay through the shared picker. */
public class PasterModule extends PasterOverlayModule {

    @Override
    protected CustomFragment createFragment() {
        return new PasterPanelFragment();
    }
}
