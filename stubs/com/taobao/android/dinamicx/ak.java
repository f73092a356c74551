// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.ak.
package com.taobao.android.dinamicx;

public class ak {
}
