// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.u.
package com.taobao.android.dinamicx;

public class u {
}
