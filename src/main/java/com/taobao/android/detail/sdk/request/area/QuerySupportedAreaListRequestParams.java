/*
 * Parameters of the deliverable-area query; the id and area id go unchanged to the base
 * constructor.
 */
package com.taobao.android.detail.sdk.request.area;

/**
 * 宝贝可配送区域请求参数.
 */
public class QuerySupportedAreaListRequestParams extends BasicQuerySupportedAreaListRequestParams {

    public QuerySupportedAreaListRequestParams(String id, String areaId) {
        super(id, areaId);
    }
}
