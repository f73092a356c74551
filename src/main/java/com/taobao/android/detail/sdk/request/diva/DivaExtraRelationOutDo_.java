/*
 * Holds the panorama link-tag answer for mtopsdk: getData returns what setData stored, null before
 * any set.
 */
package com.taobao.android.detail.sdk.request.diva;

import mtopsdk.mtop.domain.BaseOutDo;

public class DivaExtraRelationOutDo_ extends BaseOutDo {
    private DivaExtraRelation data;

    @Override
    public DivaExtraRelation getData() {
        return data;
    }

    public void setData(DivaExtraRelation data) {
        this.data = data;
    }
}
