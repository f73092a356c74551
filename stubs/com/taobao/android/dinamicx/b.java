// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.b.
package com.taobao.android.dinamicx;

public class b {
}
