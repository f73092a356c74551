// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.o.
package com.taobao.android.dinamicx;

public class o {
}
