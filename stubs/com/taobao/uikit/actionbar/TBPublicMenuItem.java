// Stand-in for the uikit public menu item: title, nav URL, UT name and id of an entry of the action bar's public menu.
package com.taobao.uikit.actionbar;

import android.text.TextUtils;

public class TBPublicMenuItem {
    public enum MessageMode {
        NONE, DOT_ONLY, DOT_WITH_NUMBER, TEXT
    }

    private String mTitle;
    private String mNavUrl;
    private String mUTControlName;
    private MessageMode mMessageMode = MessageMode.NONE;
    private int mId;

    public String getTitle() { return mTitle; }

    public String getNavUrl() { return mNavUrl; }

    public String getUTControlName() { return mUTControlName; }

    public MessageMode getMessageMode() { return mMessageMode; }

    public int getId() { return mId; }

    public static class Builder {
        private final TBPublicMenuItem item = new TBPublicMenuItem();

        public Builder setTitle(String title) { item.mTitle = title; return this; }

        public Builder setNavUrl(String navUrl) { item.mNavUrl = navUrl; return this; }

        public Builder setUTControlName(String name) { item.mUTControlName = name; return this; }

        public Builder setMessageMode(MessageMode mode) { item.mMessageMode = mode; return this; }

        public Builder setId(int id) { item.mId = id; return this; }

        /** Null for an item with neither title nor id. */
        public TBPublicMenuItem build() {
            if (TextUtils.isEmpty(item.mTitle) && item.mId == 0) {
                return null;
            }
            return item;
        }
    }
}
