/*
 * A plugin that forwards MediaEditorManager's panel-host calls to a ModuleManager one to one.
 * openModule is routed to showPanel, so opening a module opens its tool panel. setPanelShowing and
 * confirm keep the plugin's empty defaults.
 */
package tb;

import android.os.Bundle;

/** Hands the modules' panel and module calls to the module manager. */
public class ModuleCompatPlugin extends MediaEditorManager.Plugin {

    private final ModuleManager modules;

    public ModuleCompatPlugin(ModuleManager modules) {
        this.modules = modules;
    }

    @Override
    public void showPanel(String name, Bundle args) {
        modules.showPanel(name, args);
    }

    @Override
    public void hidePanel(String name) {
        modules.hidePanel(name);
    }

    @Override
    public void closePanel(String name) {
        modules.closePanel(name);
    }

    @Override
    public void setOthersHidden(boolean hidden) {
        modules.setOthersHidden(hidden);
    }

    @Override
    public void showModule(String name, Bundle args) {
        modules.showModule(name, args);
    }

    @Override
    public void openModule(String name, Bundle args) {
        // Routed to showPanel, not showModule, so the named tool panel opens along with the page's
        // overlay.
        modules.showPanel(name, args);
    }
}
