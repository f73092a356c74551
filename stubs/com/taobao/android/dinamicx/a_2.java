// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.a_2.
package com.taobao.android.dinamicx;

public class a_2 {
}
