// Stand-in for the detail SDK's main-list view model (part P8's): a module of the detail page, made from
// its Ultron component.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

import com.taobao.android.ultron.common.model.IDMComponent;

public class MainViewModel2 {
    public IDMComponent dmComponent;
}
