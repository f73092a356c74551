// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.view.DXNativeAutoLoopRecyclerView.
package com.taobao.android.dinamicx.view;

public class DXNativeAutoLoopRecyclerView extends com.taobao.android.dinamicx.view.DXNativeRecyclerView {

    public DXNativeAutoLoopRecyclerView(android.content.Context context) {
        super(context);
    }
}
