// Stand-in for the DinamicX card rendering engine: result of a render or bind.
package com.taobao.android.dinamicx;

public class t {

    /** The rendered view (a DXRootView) when the render succeeded. */
    public Object a;

    private Object error;

    public t(Object result, Object error) {
        this.a = result;
        this.error = error;
    }

    /** The error, or null. */
    public Object a() {
        return error;
    }

    /** Whether the render failed. */
    public boolean b() {
        return error != null;
    }
}
