package com.taobao.taopai.container.edit.comprovider;

import java.util.ArrayList;
import java.util.List;

import tb.EditorSession;

/** The providers the photo editor's plugin host binds to its editor session. */
public class ProviderManager {

    private final List<EditCompatProvider> providers = new ArrayList<>();

    public void register(EditCompatProvider provider) {
        providers.add(provider);
    }

    public void bind(EditorSession editor) {
        for (EditCompatProvider provider : providers) {
            provider.bind(editor);
        }
    }
}
