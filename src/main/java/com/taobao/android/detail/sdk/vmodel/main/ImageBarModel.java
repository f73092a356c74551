package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import app.support.ModuleTypes;

/**
 * A full-width picture bar (type 30027, image_bar): the picture from the template's mapping ("imageUrl").
 */
public class ImageBarModel extends MainViewModel {

    public String imageUrl;

    public ImageBarModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        imageUrl = mapping().getString("imageUrl");
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_IMAGE_BAR;
    }
}
