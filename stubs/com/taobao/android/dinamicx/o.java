// Stand-in for the DinamicX card rendering engine: a default engine service handed to the global config (o).
package com.taobao.android.dinamicx;

public class o {
}
