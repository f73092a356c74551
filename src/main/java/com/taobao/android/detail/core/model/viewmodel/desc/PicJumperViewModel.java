/*
 * Builds the linked-picture model from a template ComponentModel, or from an Ultron IDMComponent
 * with its NodeBundle, and hands each unchanged to the matching DescViewModel constructor; it adds
 * no fields or parsing of its own.
 */
package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The description's linked picture (desc_pic_jumper), read from its component's data.
 */
public class PicJumperViewModel extends DescViewModel {

    public PicJumperViewModel(ComponentModel component) {
        super(component);
    }

    public PicJumperViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
