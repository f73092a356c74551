// Stand-in for the Dinamic (v2) card rendering engine: com.taobao.android.dinamic.dinamic.AbstractDinamicEventHandler.
package com.taobao.android.dinamic.dinamic;

public abstract class AbstractDinamicEventHandler {
}
