// Stand-in for the DinamicX card rendering engine: callback told when a card finished rendering.
package com.taobao.android.dinamicx;

import android.view.View;

public class aa {

    public void onRendered(View view) {
    }
}
