// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.c.
package com.taobao.android.dinamicx;

public abstract class c {
}
