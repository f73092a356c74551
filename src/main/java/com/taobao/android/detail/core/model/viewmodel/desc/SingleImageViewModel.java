/*
 * Builds the single-picture model from a template ComponentModel, or from an Ultron IDMComponent
 * with its NodeBundle; both constructors pass straight to DescViewModel, and this class adds no
 * fields or parsing of its own.
 */
package com.taobao.android.detail.core.model.viewmodel.desc;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * The description's single picture (desc_single_image), read from its component's data.
 */
public class SingleImageViewModel extends DescViewModel {

    public SingleImageViewModel(ComponentModel component) {
        super(component);
    }

    public SingleImageViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
