package com.taobao.taopai.container.image.impl.module.tag;

import com.taobao.taopai.business.image.edit.tag.Tag;

/** Carries a tag written in the tag panel to the tag overlay of the page. */
public class TagEventSource {

    public interface TagUpdateListener {
        void onTagUpdated(String content, Tag tag);
    }

    private TagUpdateListener listener;

    public void setListener(TagUpdateListener listener) {
        this.listener = listener;
    }

    public void addTag(String content, Tag tag) {
        if (listener != null) listener.onTagUpdated(content, tag);
    }
}
