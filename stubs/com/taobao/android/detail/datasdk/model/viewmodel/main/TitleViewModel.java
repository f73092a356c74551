// Stand-in for the detail SDK's title view model (part P8's): the kinds of share the detail page offers.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

public class TitleViewModel extends MainViewModel2 {

    public TitleViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public TitleViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public enum ShareType {
        SHARE_TYPE_DEFAULT, SHARE_TYPE_PRESENT, SHARE_TYPE_GIFT, SHARE_TYPE_AWARD
    }
}
