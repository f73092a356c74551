/*
 * Holds the deliverable-area answer for mtopsdk: getData hands back whatever setData last stored,
 * and returns null until setData runs.
 */
package com.taobao.android.detail.sdk.request.area;

import mtopsdk.mtop.domain.BaseOutDo;

public class QuerySupportedAreaListResultOutDo_ extends BaseOutDo {
    private QuerySupportedAreaListResult data;

    @Override
    public QuerySupportedAreaListResult getData() {
        return data;
    }

    public void setData(QuerySupportedAreaListResult data) {
        this.data = data;
    }
}
