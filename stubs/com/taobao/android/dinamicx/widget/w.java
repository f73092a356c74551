// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.w.
package com.taobao.android.dinamicx.widget;

public class w extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
