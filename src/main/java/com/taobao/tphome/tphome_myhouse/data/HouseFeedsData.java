package com.taobao.tphome.tphome_myhouse.data;

import android.text.TextUtils;

/**
 * What the cases feeds are for: the city (its code is the feed's category and area) and the title
 * of the cases tab, "<city>案例".
 */
public class HouseFeedsData {

    private final String areaCode;
    private final String cityName;

    public HouseFeedsData(String areaCode, String cityName) {
        this.areaCode = areaCode;
        this.cityName = cityName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCategoryId() {
        return areaCode;
    }

    public String getCategoryName() {
        return cityName;
    }

    public String getTitle() {
        return cityName + "案例";
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HouseFeedsData)) {
            return false;
        }
        HouseFeedsData other = (HouseFeedsData) o;
        return TextUtils.equals(areaCode, other.areaCode) && TextUtils.equals(cityName, other.cityName);
    }

    @Override
    public int hashCode() {
        return (areaCode + cityName).hashCode();
    }
}
