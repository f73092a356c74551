/*
 * Checks that CityItem.parseCities turns a JSON object keyed by adcode into a list sorted by
 * spell, and keeps a city whose spell is missing instead of dropping it.
 */
package com.taobao.tphome.common.citypicker.model;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CityItemTest {

    @Test
    public void aCityWithoutASpellStaysInTheSortedList() {
        // The keys come in no sorted order, and the 990000 entry has no spell field.
        List<CityItem> cities = CityItem.parseCities(JSON.parseObject("{"
                + "\"110000\":{\"name\":\"北京\",\"spell\":\"beijing\",\"adcode\":\"110000\"},"
                + "\"990000\":{\"name\":\"新区\",\"adcode\":\"990000\"},"
                + "\"340800\":{\"name\":\"安庆\",\"spell\":\"anqing\",\"adcode\":\"340800\"}}"));
        assertEquals(3, cities.size());
        assertEquals("安庆", cities.get(1).getName());
        assertEquals("北京", cities.get(2).getName());
        // The city without a spell sorts first, under section "#", ahead of anqing and beijing.
        assertEquals("#", cities.get(0).getSection());
    }
}
