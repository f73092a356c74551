// Stand-in for the goods recommendation's item: its id, icon and recommendation text from the card, its details once
// loaded (title, main image, prices) and whether the user has it in favourites.
package com.taobao.message.uibiz.chat.goodsrecommend.model;

public class GoodsItem {
    private long goodsItemId;
    private String iconImageUrl;
    private String recommendInfo;
    private String goodsItemTitle;
    private String mainImageUrl;
    private String nowPrice;
    private String originPrice;
    private boolean collected;

    /** Whether the item's details are not loaded yet. */
    public boolean isEmpty() {
        return goodsItemTitle == null && mainImageUrl == null;
    }

    public long getGoodsItemId() { return goodsItemId; }
    public void setGoodsItemId(long goodsItemId) { this.goodsItemId = goodsItemId; }
    public String getIconImageUrl() { return iconImageUrl; }
    public void setIconImageUrl(String iconImageUrl) { this.iconImageUrl = iconImageUrl; }
    public String getRecommendInfo() { return recommendInfo; }
    public void setRecommendInfo(String recommendInfo) { this.recommendInfo = recommendInfo; }
    public String getGoodsItemTitle() { return goodsItemTitle; }
    public String getMainImageUrl() { return mainImageUrl; }
    public String getNowPrice() { return nowPrice; }
    public String getOriginPrice() { return originPrice; }
    public boolean isCollected() { return collected; }
    public void setCollected(boolean collected) { this.collected = collected; }
}
