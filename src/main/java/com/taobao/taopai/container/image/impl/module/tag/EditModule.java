package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

import tb.EditorSession;

/**
 * Module "Tag" panel: the tag input. A finished tag goes to the tag store, which the host shares
 * with the page's TagModule overlay; the panel closes itself through the plugin host.
 */
public class EditModule extends ImageModule {

    private TagEventSource tagStore = new TagEventSource();

    public TagEventSource getTagStore() {
        return tagStore;
    }

    public void setTagStore(TagEventSource tagStore) {
        this.tagStore = tagStore;
    }

    public EditorSession getPluginHost() {
        return getEditor();
    }

    @Override
    protected CustomFragment createFragment() {
        // the bundle the panel was opened with (good_mode) becomes the fragment's arguments
        TagPanelFragment fragment = new TagPanelFragment();
        fragment.setArguments(getBundle());
        return fragment;
    }
}
