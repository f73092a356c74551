package com.taobao.taopai.custom.imp.defaultCustom.customizer.imageedit.module.hub;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import tb.EditorSession;

/** The photo editor's hub ("customizer_hub"): title, toolset and confirm over the pages. */
public class HubModule extends ImageModule {

    public EditorSession getEditorSession() {
        return getEditor();
    }

    @Override
    protected CustomFragment createFragment() {
        return new HubFragment();
    }
}
