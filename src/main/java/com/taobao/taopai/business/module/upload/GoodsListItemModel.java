/*
 * Adds a public selected flag to the fetched goods item DTO. Its constructors fill only title,
 * category, picture URL and item id, and selected is false unless the five-argument constructor
 * sets it.
 */
package com.taobao.taopai.business.module.upload;

import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;

public class GoodsListItemModel extends FetchGoodsResultModel.GoodsItemDTO {
    public boolean selected;

    public GoodsListItemModel () {

    }
    public GoodsListItemModel(String title, String category, String picUrl, String itemId) {
        this(title, category, picUrl, itemId, false);
    }

    public GoodsListItemModel(String title, String category, String picUrl, String itemId, boolean selected) {
        this.title = title;
        this.category = category;
        this.picUrl = picUrl;
        this.itemId = itemId;
        this.selected = selected;
    }

    /**
     * Copies the four fields from data and leaves the item unselected; a null data throws
     * NullPointerException.
     */
    public GoodsListItemModel (FetchGoodsResultModel.GoodsItemDTO data) {
        this(data.title, data.category, data.picUrl, data.itemId);
    }
}
