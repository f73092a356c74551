package com.taobao.taopai.container.image.impl.module.edit;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Edit": the toolbox panel that opens crop, graffiti and mosaic. */
public class EditModule extends ImageModule {

    @Override
    protected CustomFragment createFragment() {
        return new EditPannelFragment();
    }
}
