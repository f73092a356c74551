/*
 * Lazily creates one MusicPanelModule for the "Music-panel" key and reuses it on later requests;
 * any other key gives null.
 */
package com.taobao.taopai.container.edit.impl.modules.music;

import app.support.ModuleBase;
import app.support.ModuleManager2;

public final class MusicPanelProvider extends ModuleManager2 {

    private MusicPanelModule panelModule;

    @Override
    protected ModuleBase createModule(String s) {
        if ("Music-panel".equals(s)) {
            if (this.panelModule == null) {
                this.panelModule = new MusicPanelModule();
            }
            return this.panelModule;
        }
        return null;
    }
}
