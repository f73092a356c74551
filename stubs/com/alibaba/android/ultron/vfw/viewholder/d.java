// Stand-in for the Ultron view framework's view holder creator (com.alibaba.android.ultron.vfw.viewholder): makes a holder for a component's context.
package com.alibaba.android.ultron.vfw.viewholder;

import app.support.wi;

public interface d {

    a_2 a(wi componentCtx);
}
