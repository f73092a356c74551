// Stand-in for the DinamicX card rendering engine: a card event handler, as the runtime context's handler map holds it.
package com.taobao.android.dinamicx;

public interface DinamicXHandler {
}
