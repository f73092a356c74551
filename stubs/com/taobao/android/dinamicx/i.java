// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.i.
package com.taobao.android.dinamicx;

public class i {
}
