package com.taobao.tphome.detail.fragment;

import com.taobao.tao.sku.view.maccolor.vessel.SkuFullScreenVesselFragment;

/**
 * The detail page's full-screen Vessel sheet (the address chooser): the same sheet as the SKU
 * one, shown under the detail page's own tag.
 */
public class DetailFullScreenVesselFragment extends SkuFullScreenVesselFragment {

    public static DetailFullScreenVesselFragment newInstance() {
        return new DetailFullScreenVesselFragment();
    }
}
