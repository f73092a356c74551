// Stand-in for the mini-app engine (Ariver, a host this build has not): a page's title bar.
package com.alibaba.ariver.app.api.ui;

public interface TitleBar {
}
