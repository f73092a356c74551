// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.ad.
package com.taobao.android.dinamicx;

public class ad {
}
