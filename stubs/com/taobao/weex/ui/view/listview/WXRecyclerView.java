// Stand-in for the Weex list component's view (com.taobao.weex.ui.view.listview.WXRecyclerView): a
// plain RecyclerView.
package com.taobao.weex.ui.view.listview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public class WXRecyclerView extends RecyclerView {

    public WXRecyclerView(Context context) {
        super(context);
    }
}
