package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.container.image.impl.module.ImageModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;

/** Module "Tag" overlay: the page's tags; the tag panel posts new ones through the event source. */
public class TagModule extends ImageModule {

    private TagEventSource events = new TagEventSource();

    public TagEventSource getTagEvents() {
        return events;
    }

    public void setTagEvents(TagEventSource events) {
        this.events = events;
    }

    @Override
    protected CustomFragment createFragment() {
        return new TagOverlayFragment();
    }
}
