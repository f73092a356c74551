/*
 * Holds the tag response in three nested Serializable levels: groups, each group's tags, and each
 * tag's id and name. The fields are public and the getters return them as they are. Nothing sets a
 * default, so any list missing from the response stays null and callers must check for it.
 */
package com.taobao.taopai.business.bean.share;

import java.io.Serializable;
import java.util.List;

/**
 * The video tags a publish page offers (mtop.media.video.tag.get): groups, each with its category
 * and its tags.
 */
public class TagResultModel implements Serializable {

    public List<GroupBean> groups;

    public List<GroupBean> getGroups() {
        return groups;
    }

    public static class GroupBean implements Serializable {

        public String categoryId;
        public String categoryName;
        public List<TagsBean> tags;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public List<TagsBean> getTags() {
            return tags;
        }

        public static class TagsBean implements Serializable {

            public String tagId;
            public String name;

            public String getTagId() {
                return tagId;
            }

            public String getName() {
                return name;
            }
        }
    }
}
