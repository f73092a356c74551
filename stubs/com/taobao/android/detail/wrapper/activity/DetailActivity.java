// Stand-in for the detail SDK's wrapper page DetailActivity (part P8's host, not yet in the build):
// the host page with the handler of its main thread, the gallery view it may build ahead and its
// main-picture size plug-in.
package com.taobao.android.detail.wrapper.activity;

import android.os.Handler;
import android.os.Looper;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.node.b;

import app.support.ezm;

public class DetailActivity extends DetailCoreActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The gallery view built ahead of the components; the first gallery holder takes and clears it. */
    public ezm o_3;

    protected b dimenPlugin;

    public Handler getHandler() {
        return handler;
    }

    public b z() {
        return dimenPlugin;
    }
}
