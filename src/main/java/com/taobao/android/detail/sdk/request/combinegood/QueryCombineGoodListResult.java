package com.taobao.android.detail.sdk.request.combinegood;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.sku.uimodel.BundletemVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 搭配购查询结果: the bundled items, each SKU's bundle id, the button texts, and the answer as the server
 * sent it ({"data": ...}).
 */
public class QueryCombineGoodListResult implements Serializable {
    public List<BundletemVO> bundleItemList;
    public Map<String, String> bundleSkuMap;
    public String buyText;
    public String cartText;
    public JSONObject mOriginalMtopData;
}
