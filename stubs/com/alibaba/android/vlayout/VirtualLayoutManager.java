// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.VirtualLayoutManager.
package com.alibaba.android.vlayout;

public class VirtualLayoutManager extends android.support.v7.widget.LinearLayoutManager {

    public VirtualLayoutManager(android.content.Context context) {
        super(context);
    }
}
