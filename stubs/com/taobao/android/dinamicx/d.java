// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.d.
package com.taobao.android.dinamicx;

public class d {
}
