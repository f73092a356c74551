// Stand-in for the Dinamic (v2) card rendering engine: com.taobao.android.dinamic.c.
package com.taobao.android.dinamic;

public class c {
}
