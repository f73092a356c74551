// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.o.
package com.taobao.android.dinamicx.widget;

public class o extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
