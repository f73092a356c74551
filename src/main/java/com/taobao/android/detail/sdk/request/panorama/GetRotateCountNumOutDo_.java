/*
 * Holds the answer of the swing-count get request: GetRotateCountNumClient starts its request with
 * this class, and onSuccess hands getData() to the listener.
 */
package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.detail.sdk.model.network.panorama.GetRotateCountNumModel;

import mtopsdk.mtop.domain.BaseOutDo;

public class GetRotateCountNumOutDo_ extends BaseOutDo {
    private GetRotateCountNumModel data;

    @Override
    public GetRotateCountNumModel getData() {
        return data;
    }

    public void setData(GetRotateCountNumModel data) {
        this.data = data;
    }
}
