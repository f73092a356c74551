package com.taobao.tphome.tphome_myhouse.data;

import android.text.TextUtils;

/**
 * What the decoration tab's feeds are for: the user's area code and the title of the local
 * cases tab.
 */
public class HouseFeedsData {

    private final String areaCode;
    private final String title;

    public HouseFeedsData(String areaCode, String title) {
        this.areaCode = areaCode;
        this.title = title;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HouseFeedsData)) {
            return false;
        }
        HouseFeedsData other = (HouseFeedsData) o;
        return TextUtils.equals(areaCode, other.areaCode) && TextUtils.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        return (areaCode + title).hashCode();
    }
}
