// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.t.
package com.taobao.android.dinamicx.widget;

public class t extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
