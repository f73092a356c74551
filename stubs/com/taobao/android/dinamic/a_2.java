// Stand-in for the Dinamic (v2) card rendering engine: com.taobao.android.dinamic.a_2.
package com.taobao.android.dinamic;

public class a_2 {
}
