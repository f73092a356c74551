// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.af.
package com.taobao.android.dinamicx;

public class af {
}
