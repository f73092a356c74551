// Stand-in for the Ultron view framework's native holder factory as the cart names it
// (com.alibaba.android.ultron.vfw.viewholder).
package com.alibaba.android.ultron.vfw.viewholder;

import app.support.ComponentContext;

public interface ViewHolderCreator {

    DescWeexController create(ComponentContext componentContext);
}
