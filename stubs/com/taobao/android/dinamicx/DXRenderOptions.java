// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.DXRenderOptions.
package com.taobao.android.dinamicx;

public class DXRenderOptions {
}
