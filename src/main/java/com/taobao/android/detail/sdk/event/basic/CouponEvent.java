/*
 * Event with id 20030 that holds a coupon request URL, a link URL, a seller user id and an item
 * id. These are either passed in directly or read from a NodeBundle's resource, seller and item
 * nodes.
 */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.detail.datasdk.model.datamodel.node.CouponNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;

import app.support.BaseEvent;

public class CouponEvent extends BaseEvent {

    public String mtopUrl;

    public String linkUrl;

    public String userId;

    public String itemId;

    /**
     * 构造函数.
     *
     * @param mtopUrl 领券 URL
     * @param linkUrl 领券 Linkurl
     */
    public CouponEvent(String mtopUrl, String linkUrl, String userId, String itemId) {
        this.mtopUrl = mtopUrl;
        this.linkUrl = linkUrl;
        this.userId = userId;
        this.itemId = itemId;
    }


    public CouponEvent(NodeBundle nodeBundle) {
        // A null bundle or a null resource node returns early and leaves all four fields null.
        // Otherwise the seller and item nodes are each read only when present, independently of
        // the coupon node.
        if (nodeBundle == null || nodeBundle.resourceNode == null) {
            return;
        }
        // couponNode may be absent, which leaves mtopUrl and linkUrl null.
        CouponNode couponNode = nodeBundle.resourceNode.couponNode;

        if (nodeBundle.sellerNode != null) {
            userId = nodeBundle.sellerNode.userId;
        }

        if (nodeBundle.itemNode != null) {
            itemId = nodeBundle.itemNode.itemId;
        }

        if (couponNode != null) {
            this.mtopUrl = couponNode.mtopUrl;
            this.linkUrl = couponNode.linkUrl;
        }
    }

    @Override
    public int getEventId() {
        return 20030;
    }

}
