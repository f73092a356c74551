// Stand-in for the mini-app engine (Triver, a host this build has not): the page title bar that holds the kit's
// navigation bar.
package com.alibaba.triver.content;

import com.alibaba.ariver.app.api.ui.TitleBar;

import app.support.NavBar;

public class TitleBarContainer implements TitleBar {
    private final NavBar navBar;

    public TitleBarContainer(NavBar navBar) {
        this.navBar = navBar;
    }

    public NavBar getNavBar() {
        return navBar;
    }

    @Override
    public android.view.View getContent() {
        return navBar.getContentView();
    }
}
