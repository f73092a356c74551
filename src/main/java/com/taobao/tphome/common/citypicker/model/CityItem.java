/*
 * Models one pickable city as a name, a spell and an area code, and turns a JSON object of city
 * records into a list sorted by the first character of each spell. getSection maps a spell to a
 * section key: an uppercase letter, the whole spell for the fixed marker spells the subclasses
 * use, or "#". parseCities reads every value of the incoming object as one city and sorts the list
 * with an anonymous comparator that reads getSpell. The static hook fields are the only shared
 * state.
 */
package com.taobao.tphome.common.citypicker.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class CityItem {

    /**
     * When this static hook is non-null, getSection, getName, getSpell and parseCities hand the
     * call to it and return its result; the constructor always runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private String name;
    private String spell;
    private String adcode;

    public CityItem(String name, String spell, String adcode) {
        this.name = name;
        this.spell = spell;
        this.adcode = adcode;
    }

    public String getSection() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
        } else if (TextUtils.isEmpty(spell)) {
            return "#";
        } else {
            // Only the first char decides: "beijing" gives "b", which matches the pattern and
            // becomes "B", so lowercase and uppercase spells share a section.
            String c = this.spell.substring(0, 1);
            if (Pattern.compile("[a-zA-Z]").matcher(c).matches()) {
                return c.toUpperCase();
            }
            // These are the first characters of the fixed spells set by the hot-city and
            // located-city subclasses, so those items get their whole spell as a section of its
            // own; any other non-letter, such as a digit, goes to "#".
            if (TextUtils.equals(c, "当") || TextUtils.equals(c, "热")) {
                return this.spell;
            }
            return "#";
        }
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
        }
        return name;
    }

    public String getSpell() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
        }
        return spell;
    }

    /**
     * Precondition: result is non-null and each value is a JSON object; a null value leaves
     * cityInfo null and the getString calls throw NullPointerException. Absent name, spell or
     * adcode fields become null. Keys only serve to look each value up again and are not kept, and
     * an empty object yields an empty list.
     */
    public static List<CityItem> parseCities(JSONObject result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (List<CityItem>) ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;)Ljava/util/List;", new Object[]{result});
        }
        List<CityItem> mSortedCities = new ArrayList<>();
        Iterator<Map.Entry<String, Object>> iterator = result.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> cityEntry = iterator.next();
            JSONObject cityInfo = result.getJSONObject(cityEntry.getKey().toString());
            String name = cityInfo.getString("name");
            String spell = cityInfo.getString("spell");
            String adcode = cityInfo.getString("adcode");
            CityItem item = new CityItem(name, spell, adcode);
            mSortedCities.add(item);
        }
        // Collections.sort is stable, so cities whose spells share a first character keep the
        // order in which the object's entries were iterated.
        Collections.sort(mSortedCities, new Comparator<CityItem>() {

            public static transient volatile IpChange $ipChange;

            @Override
            public int compare(CityItem left, CityItem right) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("compare.(Ljava/lang/Object;Ljava/lang/Object;)I", new Object[]{this, left, right})).intValue();
                }
                return compareByLetter(left, right);
            }

            // Only the first character is compared; a missing or empty spell counts as '#'. The char
            // difference cannot overflow an int: 'B' - 'A' = 1. Lowercase sorts after all
            // uppercase.
            public int compareByLetter(CityItem left, CityItem right) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return ((Number) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/common/citypicker/model/a;Lcom/taobao/tphome/common/citypicker/model/a;)I", new Object[]{this, left, right})).intValue();
                }
                String l = left.getSpell();
                String r = right.getSpell();
                // Example: spells "anshan" and "Beijing" give 'a' - 'B' = 97 - 66 = 31, so
                // "Beijing" sorts first; an empty spell counts as '#' (35) and sorts before every
                // letter.
                return (TextUtils.isEmpty(l) ? '#' : l.charAt(0)) - (TextUtils.isEmpty(r) ? '#' : r.charAt(0));
            }
        });
        return mSortedCities;
    }
}
