// Stand-in for the Instant Run runtime's set-up step (development builds only).
package com.android.tools.ir.runtime;

import android.app.Application;

public class a_2 {

    public void a(Application application) {
        // No Instant Run server runs here.
    }
}
