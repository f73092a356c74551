/*
 * Groups the main view models with their node data, a navigation-bar view model and a base main
 * view model, for use as the main part of a structure bundle.
 */
package com.taobao.android.detail.sdk.structure;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

import java.util.List;

import app.support.BaseMainViewModel;
import app.support.NaviBarViewModel2;

public class MainStructure extends BaseStructure<MainViewModel> {
    public NodeModel nodes;
    public NaviBarViewModel2 layout;
    public BaseMainViewModel renderer;

    public MainStructure(NodeBundle nodes, List<MainViewModel> viewModels, NaviBarViewModel2 layout, BaseMainViewModel renderer) {
        super(viewModels);
        // The incoming NodeBundle is wrapped in a new NodeModel, so each structure holds its own
        // wrapper rather than the bundle itself.
        this.nodes = new NodeModel(nodes);
        this.layout = layout;
        this.renderer = renderer;
    }
}
