/*
 * A Robolectric test that a CouponEvent built from a NodeBundle with no coupon data leaves mtopUrl
 * and linkUrl null while still taking itemId from the item node.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.alibaba.fastjson.JSON;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The coupon event reads its urls from the detail data's coupon node. */
@RunWith(RobolectricTestRunner.class)
public class CouponEventTest {

    @Test
    public void anItemWithoutCouponGivesAnEventWithoutUrls() {
        // The resource node is present but empty, so the case is a missing coupon rather than a
        // missing resource node.
        NodeBundle bundle = new NodeBundle(JSON.parseObject(
                "{\"resource\":{},\"item\":{\"itemId\":\"3001\"},\"seller\":{\"userId\":\"7001\"}}"));
        CouponEvent event = new CouponEvent(bundle);
        assertNull(event.mtopUrl);
        assertNull(event.linkUrl);
        assertEquals("3001", event.itemId);
    }
}
