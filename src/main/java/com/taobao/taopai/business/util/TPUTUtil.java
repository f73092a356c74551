package com.taobao.taopai.business.util;

import android.text.TextUtils;

import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.ut.UtTrackerBase;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * UT events of the taopai screens.
 */
public class TPUTUtil {

    /** Properties every taopai hit carries: the scene the screens were opened for. */
    public static class CommonMap<K, V> extends HashMap<K, V> {
        @SuppressWarnings("unchecked")
        public CommonMap() {
            put((K) "biz_scene", (V) UtTrackerBase.bizScene);
        }
    }

    public static class GoodsTracker {

        /** The goods bound on the goods page, by item id. */
        public static void trackSelectedGoods(List<GoodsListItemModel> items) {
            List<String> ids = new ArrayList<>();
            for (GoodsListItemModel item : items) {
                ids.add(item.itemId);
            }
            CommonMap<String, String> properties = new CommonMap<>();
            properties.put("item_ids", TextUtils.join(",", ids));
            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder("Page_itemlist", "Button-Confirm")
                    .setProperties(properties).build());
        }
    }
}
