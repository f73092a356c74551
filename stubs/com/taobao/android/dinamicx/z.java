// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.z.
package com.taobao.android.dinamicx;

public class z {
}
