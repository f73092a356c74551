// Stand-in for the detail SDK's gallery (multi-media) view model: the gallery's images and, for the popup gallery, the view to show and its parent.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import android.view.View;
import android.view.ViewParent;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;

public class MultiMediaModel extends MainViewModel2 {
    /** The image urls, in gallery order. */
    public ArrayList<String> images = new ArrayList<>();

    /** When set, the popup builds its own gallery from this model; else it shows popupView. */
    public boolean singlePopupMode;
    public View popupView;
    public ViewParent popupParentView;

    public MultiMediaModel() {
        super((ComponentModel) null);
    }

    /** The gallery of a template component: the item's pictures. */
    public MultiMediaModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        addItemImages(nodeBundle);
    }

    /** The gallery of an Ultron component: the item's pictures. */
    public MultiMediaModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        addItemImages(nodeBundle);
    }

    private void addItemImages(NodeBundle nodeBundle) {
        if (nodeBundle != null && nodeBundle.itemNode != null && nodeBundle.itemNode.images != null) {
            images.addAll(nodeBundle.itemNode.images);
        }
    }
}
