// Stand-in for AliWeex (Weex host integration): the page's loading indicator.
package com.alibaba.aliweex.bundle;

import android.content.Context;
import android.view.View;

public class n {

    /** A loading view the host may supply. */
    public interface c {
        View a(Context context);

        void a(boolean show);
    }
}
