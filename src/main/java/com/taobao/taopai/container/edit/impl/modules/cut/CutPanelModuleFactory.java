/*
 * Maps the route "Cut-panel" to one lazily created CutPanelModule and returns null for every other
 * route.
 */
package com.taobao.taopai.container.edit.impl.modules.cut;

import app.support.ModuleBase;
import app.support.ModuleManager2;

public final class CutPanelModuleFactory extends ModuleManager2{
    private CutPanelModule cutModule;
    @Override
    protected ModuleBase createModule(String rpath) {
        if("Cut-panel".equals(rpath)){
            // Repeated requests get the same module instance. It is not synchronized.
            if(null == cutModule){
                cutModule = new CutPanelModule();
            }
            return cutModule;
        }else
            return null;
    }
}
