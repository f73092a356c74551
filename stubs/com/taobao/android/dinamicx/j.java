// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.j.
package com.taobao.android.dinamicx;

public class j {
}
