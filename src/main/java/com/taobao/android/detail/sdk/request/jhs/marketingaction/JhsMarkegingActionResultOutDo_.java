/*
 * Holds the group-buy marketing action answer for mtopsdk: getData returns the result setData last
 * stored, and null before any set.
 */
package com.taobao.android.detail.sdk.request.jhs.marketingaction;

import mtopsdk.mtop.domain.BaseOutDo;

public class JhsMarkegingActionResultOutDo_ extends BaseOutDo {
    private JhsMarkegingActionResult data;

    @Override
    public JhsMarkegingActionResult getData() {
        return data;
    }

    public void setData(JhsMarkegingActionResult data) {
        this.data = data;
    }
}
