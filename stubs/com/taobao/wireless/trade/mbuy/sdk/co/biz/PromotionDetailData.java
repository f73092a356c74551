// Stand-in for the legacy buy SDK's promotion details (com.taobao.wireless.trade.mbuy.sdk.co.biz.PromotionDetailData):
// a shop's promotions under a title, each with its name and what it takes off.
package com.taobao.wireless.trade.mbuy.sdk.co.biz;

import java.util.List;

public class PromotionDetailData {
    protected String title;
    protected List<PromotionDetail> promotionDetails;

    public String getTitle() {
        return title;
    }

    public List<PromotionDetail> getPromotionDetails() {
        return promotionDetails;
    }

    public static class PromotionDetail {
        public String title;
        public String value;
    }
}
