// Stand-in for the DinamicX card rendering engine: options of one render.
package com.taobao.android.dinamicx;

public class DXRenderOptions {

    final aa renderCallback;

    DXRenderOptions(aa renderCallback) {
        this.renderCallback = renderCallback;
    }

    public static class a_2 {
        private aa renderCallback;

        public a_2 a(aa callback) {
            this.renderCallback = callback;
            return this;
        }

        public DXRenderOptions a() {
            return new DXRenderOptions(renderCallback);
        }
    }
}
