// Stand-in for the message SDK's goods lookup (an item's title, price and picture by its id). The goods server can't be
// had: every lookup fails with NO_GOODS_SERVER, so a link stays a plain link.
package com.taobao.message.datasdk.ext.goods;

import com.taobao.message.kit.callback.CallBack2;

public class GoodsService {
    public static final int NO_GOODS_SERVER = -1;

    public static void getGoods(String itemId, CallBack2 callback) {
        callback.onError(NO_GOODS_SERVER, "no goods server for item " + itemId);
    }
}
