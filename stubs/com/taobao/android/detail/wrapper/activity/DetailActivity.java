// Stand-in for the detail SDK's wrapper page DetailActivity (not yet in the build):
// the host page with the handler of its main thread, the gallery view it may build ahead, its
// main-picture size plug-in and the controller of its action bar.
package com.taobao.android.detail.wrapper.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.node.b;

import app.support.MainPicGallery;

public class DetailActivity extends DetailCoreActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** The gallery view built ahead of the components; the first gallery holder takes and clears it. */
    public MainPicGallery o_3;

    protected b dimenPlugin;

    private ActionBarController actionBarController;

    public Handler getHandler() {
        return handler;
    }

    public b z() {
        return dimenPlugin;
    }

    /** The page's action bar controller (obfuscated name g kept). */
    public ActionBarController g() {
        if (actionBarController == null) {
            actionBarController = new ActionBarController();
        }
        return actionBarController;
    }

    /** The page's action bar: its height is the theme's action bar size. */
    public class ActionBarController {

        public int getActionBarHeight() {
            TypedValue value = new TypedValue();
            if (getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
                return TypedValue.complexToDimensionPixelSize(value.data, getResources().getDisplayMetrics());
            }
            return 0;
        }
    }
}
