package com.taobao.taopai.container.image.impl.module.crop;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Crop": crops the current page; the ratio buttons follow the params. */
public class CropModule extends ImageModule {

    public TaopaiParams getConfig() {
        return getParams();
    }

    @Override
    protected CustomFragment createFragment() {
        return new CropPannelFragment();
    }
}
