package com.taobao.tao.sku.request.cross;

import com.alibaba.fastjson.JSONObject;

/**
 * The SKU data of the related items, as the server answered it.
 */
public class AsyncSkuModel extends JSONObject {
}
