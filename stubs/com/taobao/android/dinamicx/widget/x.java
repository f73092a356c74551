// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.x.
package com.taobao.android.dinamicx.widget;

public interface x {
}
