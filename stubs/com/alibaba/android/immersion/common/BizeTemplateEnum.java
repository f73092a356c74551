// Stand-in for the immersion module's bundled templates (com.alibaba.android.immersion.common): the
// asset the media viewer falls back to, by business type, when the template request fails.
package com.alibaba.android.immersion.common;

public enum BizeTemplateEnum {
    TAGPICS("tagpics", "imageviewer/template_tagpics.json"),
    MYHOME("myhome", "imageviewer/template_myhome.json"),
    AVATAR("avatar", "imageviewer/template_avatar.json");

    private final String bizName;
    private final String path;

    BizeTemplateEnum(String bizName, String path) {
        this.bizName = bizName;
        this.path = path;
    }

    /** The asset for the type; an unknown type gets the tag pictures' one. */
    public static String getPathByBizName(String bizName) {
        for (BizeTemplateEnum template : values()) {
            if (template.bizName.equalsIgnoreCase(bizName)) {
                return template.path;
            }
        }
        return TAGPICS.path;
    }
}
