// Stand-in for the DinamicX card rendering engine: a built-in widget node type (n) with its builder.
package com.taobao.android.dinamicx.widget;

public class n extends DXWidgetNode {

    public static class a_2 implements x {
        @Override
        public DXWidgetNode build(Object context) {
            return new n();
        }
    }
}
