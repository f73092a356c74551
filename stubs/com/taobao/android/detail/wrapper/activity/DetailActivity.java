// Stand-in for the detail SDK's wrapper page DetailActivity (part P8's host): the detail host page, with the gallery view it may build ahead and its main-picture size plug-in.
package com.taobao.android.detail.wrapper.activity;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.node.b;

import app.support.ezm;

public class DetailActivity extends DetailCoreActivity {

    /** The gallery view built ahead of the page's components; taken (and cleared) by the first gallery holder. */
    public ezm o_3;

    protected b dimenPlugin;

    public b z() {
        return dimenPlugin;
    }
}
