// Stand-in for the Dinamic (v2) card engine: the outcome of creating or binding a card view.
package com.taobao.android.dinamic.view;

import android.view.View;

public class ViewResult {
    private final View view;
    private final boolean success;

    public ViewResult(View view, boolean success) {
        this.view = view;
        this.success = success;
    }

    public View getView() {
        return view;
    }

    /** The view was created. */
    public boolean isRenderSuccess() {
        return view != null && success;
    }

    /** The data was bound to the view. */
    public boolean isBindDataSuccess() {
        return view != null && success;
    }
}
