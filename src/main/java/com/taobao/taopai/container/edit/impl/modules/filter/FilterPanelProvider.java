/*
 * Lazily creates one FilterPanelModule for the "Filter-panel" key and returns that cached instance
 * on every later request; any other key gives null.
 */
package com.taobao.taopai.container.edit.impl.modules.filter;

import app.support.ModuleBase;
import app.support.ModuleManager2;

public final class FilterPanelProvider extends ModuleManager2 {

    private FilterPanelModule panelModule;

    @Override
    protected ModuleBase createModule(String s) {
        if ("Filter-panel".equals(s)) {
            if (this.panelModule == null) {
                this.panelModule = new FilterPanelModule();
            }
            return this.panelModule;
        }
        return null;
    }
}
