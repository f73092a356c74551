package com.taobao.android.detail.sdk.request.panorama;

/**
 * The swings counted on a panorama file since its count was last fetched or reported.
 */
public class IncreaseRotateCountRequest extends GetRotateCountRequest {
    public int count;

    public IncreaseRotateCountRequest(String fileId, String sellerId, String itemId, int count) {
        super(fileId, sellerId, itemId);
        this.count = count;
    }
}
