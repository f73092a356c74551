// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.widget.ac.
package com.taobao.android.dinamicx.widget;

public class ac extends com.taobao.android.dinamicx.widget.DXWidgetNode {
}
