/*
 * Builds hot-city entries: each is a city item with one fixed spell, so getSection places all of
 * them together under that whole string instead of a letter. parseHotCities reads a JSON object of
 * city records into these items and keeps the object's iteration order, with no sorting. The spell
 * in the incoming data plays no part.
 */
package com.taobao.tphome.common.citypicker.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HotCityItem extends CityItem {

    public static transient volatile IpChange $ipChange;

    public HotCityItem(String name, String adcode) {
        // The fixed spell begins with the character getSection checks for, which gives every hot
        // city the same section key.
        super(name, "热门城市", adcode);
    }

    /**
     * Each value must be a non-null JSON object; only adcode and name are read, a missing field
     * becomes null, and an empty object gives an empty list.
     */
    public static List<HotCityItem> parseHotCities(JSONObject result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<HotCityItem>) ipChange.ipc$dispatch("b.(Lcom/alibaba/fastjson/JSONObject;)Ljava/util/List;", new Object[]{result});
        }
        List<HotCityItem> hotCities = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> cityEntry = iterator.next();
            JSONObject cityInfo = result.getJSONObject(cityEntry.getKey().toString());
            String adcode = cityInfo.getString("adcode");
            String name = cityInfo.getString("name");
            HotCityItem item = new HotCityItem(name, adcode);
            hotCities.add(item);
        }
        return hotCities;
    }

    /**
     * Never returns: a null name throws NullPointerException at hashCode, any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(HotCityItem item, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/tphome/common/citypicker/model/b"));
    }
}
