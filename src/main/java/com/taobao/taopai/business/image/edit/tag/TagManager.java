package com.taobao.taopai.business.image.edit.tag;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one picture. Each added tag gets the next index (from 1); the listener (the label
 * group over the picture) is told of every add, change and removal.
 */
public class TagManager {

    public interface TagListener {
        void updateLabel(Tag tag);

        void addLabel(Tag tag);

        void removeLabel(int index);
    }

    private final List<Tag> tags = new ArrayList<>();
    private TagListener syncListener;
    private int lastIndex;

    public void setSyncListener(TagListener listener) {
        this.syncListener = listener;
    }

    public void addTag(String imageName, Tag tag) {
        tag.setIndex(++lastIndex);
        tags.add(tag);
        if (syncListener != null) {
            syncListener.addLabel(tag);
        }
    }

    /** Takes the text, side and position of the tag with the same index. */
    public void updateTag(String imageName, Tag tag) {
        for (Tag each : tags) {
            if (each.getIndex() == tag.getIndex()) {
                if (tag.getTagName() != null) {
                    each.setTagName(tag.getTagName());
                }
                if (tag.getDirection() != null) {
                    each.setDirection(tag.getDirection());
                }
                each.setPosX(tag.getPosX());
                each.setPosY(tag.getPosY());
                if (syncListener != null) {
                    syncListener.updateLabel(each);
                }
                return;
            }
        }
    }

    public void removeTag(String imageName, int index) {
        for (int i = 0; i < tags.size(); i++) {
            if (tags.get(i).getIndex() == index) {
                tags.remove(i);
                if (syncListener != null) {
                    syncListener.removeLabel(index);
                }
                return;
            }
        }
    }

    /** The tags as the editor's result lists them; null when there are none. */
    public JSONArray toJsonArray() {
        return tags.isEmpty() ? null : JSON.parseArray(JSON.toJSONString(tags));
    }

    public JSONArray getTagsJson() {
        return toJsonArray();
    }
}
