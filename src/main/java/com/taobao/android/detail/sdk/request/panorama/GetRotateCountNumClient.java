package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.detail.sdk.model.network.panorama.GetRotateCountNumModel;

/**
 * Asks the server for a panorama file's swing count.
 */
public class GetRotateCountNumClient extends RotateCountNumClient<GetRotateCountRequest, GetRotateCountNumModel> {

    public GetRotateCountNumClient() {
        super("mtop.taobao.diva.rotate.count.get", GetRotateCountNumOutDo_.class);
    }
}
