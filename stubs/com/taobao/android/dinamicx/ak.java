// Stand-in for the DinamicX card rendering engine: a built-in view constructor registered with the Dinamic v2 registry (ak).
package com.taobao.android.dinamicx;

public class ak {
}
