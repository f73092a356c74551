// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.template.download.h.
package com.taobao.android.dinamicx.template.download;

public class h {
}
