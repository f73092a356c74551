package tb;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;

import java.util.ArrayList;

/**
 * Reads the goods that the IM goods picker (…/im/chat/sharegoods) hands back: a JSON list of items (itemId, title,
 * picUrl) under the extra "selected_items".
 */
public class LinkedGoodsParser {

    public static ArrayList<GoodsListItemModel> getSelectedItems(Intent data) {
        String json = data.getStringExtra("selected_items");
        ArrayList<GoodsListItemModel> goods = new ArrayList<>();
        if (json != null) {
            goods.addAll(JSON.parseArray(json, GoodsListItemModel.class));
        }
        return goods;
    }
}
