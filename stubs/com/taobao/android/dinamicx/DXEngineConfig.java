// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.DXEngineConfig.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
}
