// Stand-in for the detail SDK's main-list division (spacer) view model (com.taobao.android.detail.datasdk.model.viewmodel.main):
// a module of the main list, made from its template or Ultron component and the page's data.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.ultron.common.model.IDMComponent;

public class MainDivisionViewModel extends MainViewModel2 {

    public MainDivisionViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }

    public MainDivisionViewModel(IDMComponent component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
    }
}
