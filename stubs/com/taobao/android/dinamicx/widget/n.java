// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.n.
package com.taobao.android.dinamicx.widget;

public class n extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
