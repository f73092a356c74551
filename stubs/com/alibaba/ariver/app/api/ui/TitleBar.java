// Stand-in for the mini-app engine (Ariver, a host this build has not): a page's title bar.
package com.alibaba.ariver.app.api.ui;

import android.view.View;

public interface TitleBar {

    /** The bar's view. */
    View getContent();
}
