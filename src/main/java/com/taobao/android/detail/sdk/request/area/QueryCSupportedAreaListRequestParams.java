/*
 * Parameters of the C-store deliverable-area query; the id and area id go straight to the base
 * constructor.
 */
package com.taobao.android.detail.sdk.request.area;

/**
 * 宝贝可配送区域请求参数 (C店).
 */
public class QueryCSupportedAreaListRequestParams extends BasicQuerySupportedAreaListRequestParams {

    public QueryCSupportedAreaListRequestParams(String id, String areaId) {
        super(id, areaId);
    }
}
