// Stand-in for the DinamicX card rendering engine: com.taobao.android.dinamicx.component.TIconFontViewConstructor.
package com.taobao.android.dinamicx.component;

public class TIconFontViewConstructor {
}
