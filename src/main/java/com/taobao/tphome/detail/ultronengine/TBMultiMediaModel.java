package com.taobao.tphome.detail.ultronengine;

import com.taobao.android.detail.datasdk.model.datamodel.node.b;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Gallery model of an Ultron picGallery component. The pictures come from the component alone;
 * the page's main-picture size plug-in, which may be null, is kept with them.
 */
public class TBMultiMediaModel extends MultiMediaModel {

    public final b dimenPlugin;

    public TBMultiMediaModel(IDMComponent component, b dimenPlugin) {
        super(component, null);
        this.dimenPlugin = dimenPlugin;
    }
}
