/*
 * Routes module commands to the record container. showCustomModule opens the named capture module
 * with the given bundle, and closeCustomModule dispatches the module name as an action.
 */
package app.support;

import android.os.Bundle;

import java.util.Map;

public class ModulePlugin extends BasePluginAction {
    @Override
    public String getName() {
        return "plugin_module";
    }

    @Override
    public void dispatch(Object o, Callback2 callback) {
        Map map = (Map) o;
        String action = (String) map.get("action");
        String moduleName = (String) map.get("module_name");
        Bundle args = (Bundle) map.get("module_bundle");
        // Other actions are ignored, and a missing action throws on equals.
        if (action.equals("showCustomModule")) {
            recordContainer.openCaptureModule(moduleName, args);
        } else if (action.equals("closeCustomModule")) {
            recordContainer.dispatchAction(moduleName);
        }
    }
}
