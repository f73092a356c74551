// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.aj.
package com.taobao.android.dinamicx;

public class aj {
}
