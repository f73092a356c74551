/*
 * Maps a command string to a new module: "customizer_hub" yields a fresh HubFragmentModule, and
 * any other command yields null.
 */
package app.support;

import com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub.HubFragmentModule;

public class CustomizerModuleFactory extends ComponentHub {

    @Override
    public ModuleBase createComponent(String command) {
        switch (command) {
            case "customizer_hub":
                return new HubFragmentModule();
            default:
                break;
        }
        return null;
    }
}
