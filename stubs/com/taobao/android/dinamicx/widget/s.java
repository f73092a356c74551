// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.s.
package com.taobao.android.dinamicx.widget;

public class s extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
