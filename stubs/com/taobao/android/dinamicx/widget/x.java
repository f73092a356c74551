// Stand-in for the DinamicX card rendering engine: builder of a widget node type.
package com.taobao.android.dinamicx.widget;

public interface x {

    DXWidgetNode build(Object context);
}
