/*
 * Maps the route "Effect-panel" to one lazily created EffectPanelModule and returns null for any
 * other route.
 */
package com.taobao.taopai.container.edit.impl.modules.effect;

import app.support.ModuleBase;
import app.support.ModuleManager2;

public final class EffectPanelModuleFactory extends ModuleManager2{
    private EffectPanelModule effectModule;
    @Override
    protected ModuleBase createModule(String rpath) {
        if("Effect-panel".equals(rpath)){
            // The same module instance is reused on later requests. Creation is not synchronized.
            if(null == effectModule){
                effectModule = new EffectPanelModule();
            }
            return effectModule;
        }else
            return null;
    }
}
