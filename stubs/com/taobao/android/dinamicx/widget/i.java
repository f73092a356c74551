// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.i.
package com.taobao.android.dinamicx.widget;

public class i extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
