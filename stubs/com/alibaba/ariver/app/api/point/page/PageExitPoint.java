// Stand-in for the mini-app engine (Ariver, a host this build has not): the point at which a page is left.
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageExitPoint extends Extension {
    void onPageExit(Page page);
}
