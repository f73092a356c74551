// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.z.
package com.taobao.android.dinamicx.widget;

public class z extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
