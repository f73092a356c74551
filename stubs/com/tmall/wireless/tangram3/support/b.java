// Stand-in for the Tangram3 card layout engine: the image support service told around each image bind.
package com.tmall.wireless.tangram3.support;

import android.view.View;

import app.support.CellData;

public class b {

    public void a(View view, CellData data) {
    }

    public void b(View view, CellData data) {
    }
}
