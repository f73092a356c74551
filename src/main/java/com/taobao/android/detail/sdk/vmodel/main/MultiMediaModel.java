/*
 * Keeps the gallery's page models in a list that starts empty; nothing here adds to it.
 */
package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The main-picture gallery's model: its pages' models, in gallery order.
 */
public class MultiMediaModel extends SubItemModel {

    public List<SubItemModel> childModels = new ArrayList<>();

    public MultiMediaModel() {
    }

    /**
     * Sets the inherited component and nodeBundle fields directly, since SubItemModel declares no
     * constructor that takes them.
     */
    public MultiMediaModel(ComponentModel component, NodeBundle nodeBundle) {
        this.component = component;
        this.nodeBundle = nodeBundle;
    }
}
