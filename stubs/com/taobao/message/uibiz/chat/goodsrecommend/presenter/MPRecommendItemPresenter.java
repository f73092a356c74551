// Stand-in for the goods recommendation's presenter. The goods detail and favourites services are not in the tree,
// so nothing answers its calls and the view's items keep their state.
package com.taobao.message.uibiz.chat.goodsrecommend.presenter;

import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

public class MPRecommendItemPresenter {
    public void loadGoodsItemDetail(GoodsItem item) {
    }

    public void addCollection(GoodsItem item) {
    }

    public void cancelCollection(GoodsItem item) {
    }
}
