// Stand-in for the DinamicX card rendering engine: constructor of the icon-font view of Dinamic v2 templates.
package com.taobao.android.dinamicx.component;

public class TIconFontViewConstructor {
}
