// Stand-in for the Ultron view framework's popup dismiss listener (com.alibaba.android.ultron.vfw.popupwindow.b.a).
package com.alibaba.android.ultron.vfw.popupwindow.b;

public interface a_2 {
    void a();
}
