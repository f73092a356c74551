// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.aa.
package com.taobao.android.dinamicx;

public class aa {
}
