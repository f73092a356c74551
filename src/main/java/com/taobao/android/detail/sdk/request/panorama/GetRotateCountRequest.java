package com.taobao.android.detail.sdk.request.panorama;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * The panorama file whose swing count is asked for, with its item and seller.
 */
public class GetRotateCountRequest extends BaseRequestParams {
    public String fileId;
    public String sellerId;
    public String itemId;

    public GetRotateCountRequest(String fileId, String sellerId, String itemId) {
        this.fileId = fileId;
        this.sellerId = sellerId;
        this.itemId = itemId;
    }
}
