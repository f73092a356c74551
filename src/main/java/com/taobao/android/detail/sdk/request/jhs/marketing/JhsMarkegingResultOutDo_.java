/*
 * Holds the group-buy marketing answer for mtopsdk: getData returns what setData last stored, and
 * null before any set.
 */
package com.taobao.android.detail.sdk.request.jhs.marketing;

import mtopsdk.mtop.domain.BaseOutDo;

public class JhsMarkegingResultOutDo_ extends BaseOutDo {
    private JhsMarkegingResult data;

    @Override
    public JhsMarkegingResult getData() {
        return data;
    }

    public void setData(JhsMarkegingResult data) {
        this.data = data;
    }
}
