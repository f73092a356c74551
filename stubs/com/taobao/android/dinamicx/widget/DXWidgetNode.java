// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.DXWidgetNode.
package com.taobao.android.dinamicx.widget;

public class DXWidgetNode {
}
