// Stand-in for the Ultron view framework's component view holder (com.alibaba.android.ultron.vfw.viewholder.a): builds a component's view once and binds its data.
package com.alibaba.android.ultron.vfw.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.android.ultron.common.model.IDMComponent;

public abstract class a_2 {

    public abstract View onCreateView(ViewGroup parent);

    public abstract void onBindData(IDMComponent component);

    public void onDestroy() {
    }
}
