package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.detail.sdk.model.network.panorama.IncreaseRotateCountNumModel;

/**
 * Reports the swings counted on a panorama file; the answer is its new count.
 */
public class IncreaseRotateCountNumClient extends RotateCountNumClient<IncreaseRotateCountRequest, IncreaseRotateCountNumModel> {

    public IncreaseRotateCountNumClient() {
        super("mtop.taobao.diva.rotate.count.increase", IncreaseRotateCountNumOutDo_.class);
    }
}
