package com.taobao.taopai.business.request.share;

import com.alibaba.fastjson.JSONArray;

/** Answer of media.taopai.item.query: the items asked for. */
public class GoodsDetailQueryResult {
    public JSONArray result;
}
