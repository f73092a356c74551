// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.template.download.f.
package com.taobao.android.dinamicx.template.download;

public class f {
}
