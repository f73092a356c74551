// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.ac.
package com.taobao.android.dinamicx;

public class ac {
}
