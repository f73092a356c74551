/*
 * Capture-tool module for the hub. It passes its id, params, recorder and editor controller
 * straight to CaptureToolModule and supplies a HubFragment as its UI.
 */
package com.taobao.taopai.custom.imp.defaultCustom.customizer.record.module.hub;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.record.module.CaptureToolModule;
import com.taobao.taopai.container.record.module.MediaCaptureToolFragment;

import app.support.EditorController;

public class HubModule extends CaptureToolModule {
    public HubModule(String moduleId, TaopaiParams params, RecorderModel recorder, EditorController controller) {
        super(moduleId, params, recorder, controller);
    }

    @Override
    protected MediaCaptureToolFragment createFragment() {
        return new HubFragment();
    }
}
