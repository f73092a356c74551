/*
 * Holds the answer of the swing-count increase request: IncreaseRotateCountNumClient starts its
 * request with this class, and onSuccess gives the listener getData(), the new count.
 */
package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.detail.sdk.model.network.panorama.IncreaseRotateCountNumModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class IncreaseRotateCountNumOutDo_ extends BaseOutDo {
    private IncreaseRotateCountNumModel data;

    @Override
    public IncreaseRotateCountNumModel getData() {
        return data;
    }

    public void setData(IncreaseRotateCountNumModel data) {
        this.data = data;
    }
}
