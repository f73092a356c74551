// Stand-in for the goods recommendation's view state: what happened (loadSuc, loadFail, addCollectionSuc/Fail,
// cancelCollectionSuc/Fail) and to which item.
package com.taobao.message.uibiz.chat.goodsrecommend;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

public class MPRecommendItemState {
    public String state;
    public GoodsItem goodsItem;
}
