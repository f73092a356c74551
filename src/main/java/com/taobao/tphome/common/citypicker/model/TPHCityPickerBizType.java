/*
 * Names five business contexts in which a city picker can be opened, from plain personal selection
 * to the decoration, designer, customization and home cases; the constants carry no data.
 */
package com.taobao.tphome.common.citypicker.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum  TPHCityPickerBizType {

    /**
     * 普通个人城市选择
     */
    NORMAL,
    /**
     * 装修服务城市选择
     */
    DECORATION,
    /**
     * 设计师服务城市选择
     */
    DESIGNER,
    /**
     * 定制城市选择
     */
    CUSTOMIZE,

    /**
     * 我的家城市选择
     */
    MY_HOME;

    public static transient volatile IpChange $ipChange;

    /**
     * Every call throws: NullPointerException for a null name, otherwise InstantReloadException
     * with the name and its hash code.
     */
    public static Object ipc$super(TPHCityPickerBizType type, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/common/citypicker/model/TPHCityPickerBizType"));
    }
}
