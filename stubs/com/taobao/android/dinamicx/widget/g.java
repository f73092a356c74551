// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.g.
package com.taobao.android.dinamicx.widget;

public class g extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
