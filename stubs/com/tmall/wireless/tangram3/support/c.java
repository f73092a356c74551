// Stand-in for the Tangram3 card layout engine: the cell support service told when cells mount, unmount and are clicked.
package com.tmall.wireless.tangram3.support;

import android.view.View;

import com.tmall.wireless.tangram3.structure.BaseCell;

public class c {

    /** Whether the service wants the cell's events. */
    public boolean a(BaseCell cell) {
        return true;
    }

    /** Before the cell's view is bound. */
    public void a(BaseCell cell, View view) {
    }

    /** After the cell's view is bound. */
    public void b(BaseCell cell, View view) {
    }

    /** When the cell's view is unbound. */
    public void c(BaseCell cell, View view) {
    }
}
