/*
 * View model for a two-state item: its selected flag comes from the component's fields, and its
 * height is fixed.
 */
package com.taobao.tphome.detail.bottombar;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.ultron.common.model.IDMComponent;

import app.support.CommonViewModel;

public class StateNode extends CommonViewModel {
    public boolean selected = false;

    public StateNode(IDMComponent data, NodeBundle parent) {
        super(data, parent);
        if (data != null && data.getFields() != null) {
            // A missing "state" key reads as false, as does a null component or field map.
            selected = data.getFields().getBooleanValue("state");
        }
    }

    @Override
    public int getHeight() {
        return 44;
    }

    @Override
    public double getWeight() {
        return weight;
    }
}
