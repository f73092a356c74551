/*
 * Holds the service-guarantee list answer: setData stores a RightListModel that getData returns,
 * null until set.
 */
package com.taobao.android.detail.sdk.request.rights;

import mtopsdk.mtop.domain.BaseOutDo;

public class RightListModelOutDo_ extends BaseOutDo {
    private RightListModel data;

    @Override
    public RightListModel getData() {
        return data;
    }

    public void setData(RightListModel data) {
        this.data = data;
    }
}
