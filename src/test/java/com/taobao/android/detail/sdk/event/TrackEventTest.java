/*
 * A plain JUnit test that TrackEvent, built from a component's params and the page data, copies
 * trackName and gives an empty trackNamePre. It also fills each ${path} in the text values of
 * trackParams with the value found at that path in the data.
 */
package com.taobao.android.detail.sdk.event;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.basic.TrackEvent;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A component's tracking event fills its parameters from the page data through their "${path}" templates. */
public class TrackEventTest {

    @Test
    public void paramsAreFilledFromTheDataAndNonTextValuesDropped() {
        JSONObject data = JSON.parseObject("{\"item\":{\"itemId\":\"3001\",\"images\":[\"a.png\",\"b.png\"]},\"seller\":{\"shopId\":\"5001\"}}");
        JSONObject params = JSON.parseObject("{\"trackName\":\"Button-Shop\",\"trackParams\":{"
                + "\"item_id\":\"${item.itemId}\",\"spm\":\"a2141.7631564.shop_${seller.shopId}\","
                + "\"pic\":\"${item.images[1]}\",\"missing\":\"${item.nothing}\",\"count\":3}}");

        TrackEvent event = new TrackEvent(params, data);

        assertEquals("Button-Shop", event.trackName);
        assertEquals("", event.trackNamePre);
        assertEquals("3001", event.trackParams.get("item_id"));
        // A template can sit inside other text; only the ${seller.shopId} part is replaced, giving
        // shop_5001.
        assertEquals("a2141.7631564.shop_5001", event.trackParams.get("spm"));
        // Paths can index arrays: images[1] is the second entry, b.png.
        assertEquals("b.png", event.trackParams.get("pic"));
        // A path that finds nothing drops the key instead of keeping the raw template or an empty
        // value.
        assertFalse(event.trackParams.containsKey("missing"));
        // The numeric value 3 is not text, so it is dropped, not converted.
        assertFalse(event.trackParams.containsKey("count"));
    }
}
