// Stand-in for the DinamicX card rendering engine: per-engine configuration (business name).
package com.taobao.android.dinamicx;

public class DXEngineConfig {

    private final String bizType;

    public DXEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String a() {
        return bizType;
    }
}
