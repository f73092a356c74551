// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.t.
package com.taobao.android.dinamicx;

public class t {
}
