/*
 * Asks mtop.taobao.barcode.recommend.query for goods similar to the given barcode's, without the
 * user's session.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 按条码查询相似商品
 */
public class RecommendQueryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.barcode.recommend.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String barcode;
}
