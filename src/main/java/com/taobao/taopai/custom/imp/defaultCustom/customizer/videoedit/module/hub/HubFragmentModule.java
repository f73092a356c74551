/*
 * Module whose fragment is a new HubFragment, supplied through ModuleBase's createFragment hook.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.videoedit.module.hub;

import com.taobao.taopai.container.module.fragment.CustomFragment;

import app.support.ModuleBase;

public class HubFragmentModule extends ModuleBase {

    @Override
    protected CustomFragment createFragment() {
        return new HubFragment();
    }
}
