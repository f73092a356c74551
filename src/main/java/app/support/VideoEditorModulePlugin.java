/*
 * Turns action maps into module controller calls on the named module: showCustomModule shows it
 * with the bundle, closeCustomModule closes it, and rollback and commit roll it back or commit it.
 */
package app.support;

import android.os.Bundle;

import java.util.Map;

public class VideoEditorModulePlugin implements PluginBridge {
    private ModuleController moduleController;

    public VideoEditorModulePlugin(ModuleController moduleController) {
        this.moduleController = moduleController;
    }

    @Override
    public String getName() {
        return "plugin_video_editor_module";
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        Map map = (Map) o;
        String action = (String) map.get("action");
        String moduleName = (String) map.get("module_name");
        // The bundle is read for every action but only showModule uses it, so other actions may
        // omit it.
        Bundle args = (Bundle) map.get("module_bundle");
        // Unknown actions are ignored, a null action throws, and the callback is not used.
        if (action.equals("showCustomModule")) {
            moduleController.showModule(moduleName, args);
        } else if (action.equals("closeCustomModule")) {
            moduleController.closeModule(moduleName);
        } else if (action.equals("rollback")) {
            moduleController.rollbackModule(moduleName);
        } else if (action.equals("commit")) {
            moduleController.commitModule(moduleName);
        }
    }
}
