// Stand-in for the DinamicX card rendering engine: the engine side of a card's runtime context.
package com.taobao.android.dinamicx;

public class DXEngineContext {
    private final ac engine;

    DXEngineContext(ac engine) {
        this.engine = engine;
    }

    public ac getEngine() {
        return engine;
    }
}
