/*
 * Collects the coupon-list query fields through setters and turns them into a request parameter
 * map in toMap.
 */
package com.taobao.android.detail.core.request.coupon;

import com.taobao.android.detail.core.request.MtopRequestParams;

import java.util.HashMap;

public class CouponInfoListParams implements MtopRequestParams {

    private String ttid;
    private String sellerId;
    private String sellerType;
    private String itemId;
    private String from;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> hashMap = new HashMap<>();
        // ttid, itemId and sellerId are put even when null, so the map always holds these keys.
        hashMap.put("ttid", ttid);
        hashMap.put("itemId", itemId);
        hashMap.put("sellerId", sellerId);
        // "from" defaults to "detail" and is overwritten only by a non-empty value; from set to ""
        // or null leaves "detail".
        hashMap.put("from","detail");
        if(from!=null && !"".equals(from)){
            hashMap.put("from", from);
        }
        // sellerType is left out of the map entirely when it is null or empty.
        if (sellerType != null && !"".equals(sellerType)) {
            hashMap.put("sellerType", sellerType);

        }
        return hashMap;
    }

}
