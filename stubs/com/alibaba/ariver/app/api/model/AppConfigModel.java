// Stand-in for the mini-app engine's (Ariver) app config (app.json): the app's pages.
package com.alibaba.ariver.app.api.model;

import java.util.ArrayList;
import java.util.List;

public class AppConfigModel {
    private List<String> pages = new ArrayList<>();

    public List<String> getPages() {
        return pages;
    }
}
