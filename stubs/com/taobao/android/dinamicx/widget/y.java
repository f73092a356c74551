// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.y.
package com.taobao.android.dinamicx.widget;

public interface y {
}
