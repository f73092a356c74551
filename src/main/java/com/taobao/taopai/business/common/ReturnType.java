package com.taobao.taopai.business.common;

import android.app.Activity;

/**
 * The page a flow returns its result from, as the link's return_page names it: that page finishes
 * with the video instead of opening the next one.
 */
public enum ReturnType {
    /** No return page: each page opens the next. */
    NONE(null, null),
    /** The preview and edit page after recording. */
    EDIT("edit", "com.taobao.taopai.business.SocialVideoPreviewActivityRefactor"),
    /** The publish form. */
    PUBLISH("publish", "com.taobao.taopai.business.ShareMainNewActivity"),
    /** The export page. */
    MERGE("merge", "com.taobao.taopai.business.TPMergeVideoActivity");

    public final String name;

    /** The page's class; null for none, or when the page is not in this build. */
    public final Class<? extends Activity> activityClass;

    ReturnType(String name, String activityClassName) {
        this.name = name;
        this.activityClass = pageClass(activityClassName);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> pageClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * The type the value names, NONE for none or an unknown one.
     */
    public static ReturnType from(String value) {
        for (ReturnType type : values()) {
            if (type.name != null && type.name.equals(value)) {
                return type;
            }
        }
        return NONE;
    }
}
