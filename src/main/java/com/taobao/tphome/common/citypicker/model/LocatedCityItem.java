/*
 * Represents the city found by locating: a city item with a fixed spell, so getSection returns
 * that whole spell as its own section rather than a letter or "#".
 */
package com.taobao.tphome.common.citypicker.model;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class LocatedCityItem extends CityItem {

    public static transient volatile IpChange $ipChange;

    public LocatedCityItem(String name, String adcode) {
        super(name, "当前定位", adcode);
    }

    /**
     * Never returns; every name ends in an exception.
     */
    public static Object ipc$super(LocatedCityItem item, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/common/citypicker/model/c"));
    }
}
