// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.v.
package com.taobao.android.dinamicx.widget;

public class v extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
