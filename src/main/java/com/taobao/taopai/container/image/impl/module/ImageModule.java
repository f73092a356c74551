package com.taobao.taopai.container.image.impl.module;

import app.support.ModuleBase;
import tb.EditorSession;

/**
 * Base of the photo-edit modules: the editor session they act on, set by the host before the
 * fragment is shown. The fragments reach it under the names getEditor, getPluginContext,
 * getEditorContext and getEnvironment.
 */
public abstract class ImageModule extends ModuleBase {

    private EditorSession session;

    public final ImageModule setEditor(EditorSession session) {
        this.session = session;
        return this;
    }

    public EditorSession getEditor() {
        return session;
    }

    public EditorSession getPluginContext() {
        return session;
    }

    public EditorSession getEditorContext() {
        return session;
    }

    public EditorSession getEnvironment() {
        return session;
    }
}
