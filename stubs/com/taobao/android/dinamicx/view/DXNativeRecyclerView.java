// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.view.DXNativeRecyclerView.
package com.taobao.android.dinamicx.view;

public class DXNativeRecyclerView extends android.support.v7.widget.RecyclerView {

    public DXNativeRecyclerView(android.content.Context context) {
        super(context);
    }
}
