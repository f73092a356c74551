// Stand-in for the mini-app engine (Triver, a host this build has not): the mini-app page a URL is opened from, with its
// app's info; it is the page handle the router proxy takes.
package com.alibaba.triver.app;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.triver.kit.api.a_2;

public class PageOpenConfig implements a_2 {
    public final Page page;
    public final AppInfo2 appInfo;

    public PageOpenConfig(Page page, AppInfo2 appInfo) {
        this.page = page;
        this.appInfo = appInfo;
    }
}
