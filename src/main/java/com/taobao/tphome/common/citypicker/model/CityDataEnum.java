/*
 * Names eight city data sets a picker may load: all supported cities, home-service cities, and
 * both supported and hot cities for the decoration, designer and customization services. The
 * constants carry no fields, so only their name and ordinal tell them apart.
 */
package com.taobao.tphome.common.citypicker.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 城市数据类型
 */
public enum CityDataEnum {
    /**
     * 全国所有支持城市
     */
    CHINA_ALL_CITY,
    /**
     * 家居服务支持城市
     */
    HOME_SERVICE_CITY,
    /**
     * 装修服务支持城市
     */
    DECORATION_SERVICE_CITY,
    /**
     * 装修服务热门城市
     */
    DECORATION_HOT_CITY,
    /**
     * 设计师服务支持城市
     */
    DESIGNER_SERVICE_CITY,
    /**
     * 设计师服务热门城市
     */
    DESIGNER_HOT_CITY,
    /**
     * 定制服务支持城市
     */
    CUSTOMIZE_SERVICE_CITY,
    /**
     * 定制服务热门城市
     */
    CUSTOMIZE_HOT_CITY;

    public static transient volatile IpChange $ipChange;

    /**
     * No name is ever matched, so this never returns: a null name throws NullPointerException and
     * any other name throws InstantReloadException with its hash code.
     */
    public static Object ipc$super(CityDataEnum cde, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/common/citypicker/model/CityDataEnum"));
    }
}
