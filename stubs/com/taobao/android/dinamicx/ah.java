// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.ah.
package com.taobao.android.dinamicx;

public interface ah {
}
