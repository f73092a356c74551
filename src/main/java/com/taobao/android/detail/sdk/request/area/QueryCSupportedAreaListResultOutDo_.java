/*
 * Holds the C-store deliverable-area answer for mtopsdk: getData returns exactly what setData last
 * stored, and null before any set.
 */
package com.taobao.android.detail.sdk.request.area;

import mtopsdk.mtop.domain.BaseOutDo;

public class QueryCSupportedAreaListResultOutDo_ extends BaseOutDo {
    private QueryCSupportedAreaListResult data;

    @Override
    public QueryCSupportedAreaListResult getData() {
        return data;
    }

    public void setData(QueryCSupportedAreaListResult data) {
        this.data = data;
    }
}
