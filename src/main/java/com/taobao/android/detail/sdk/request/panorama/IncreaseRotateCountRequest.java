package com.taobao.android.detail.sdk.request.panorama;

/**
 * The swings counted on a panorama file since its count was last fetched or reported.
 */
public class IncreaseRotateCountRequest extends GetRotateCountRequest {
    public int count;
    public String type;

    public IncreaseRotateCountRequest(String fileId, String sellerId, String itemId, int count) {
        super(fileId, sellerId, itemId);
        this.count = count;
    }

    /** The swings of another kind of page, such as "beauty" for the beauty effect. */
    public IncreaseRotateCountRequest(String fileId, String sellerId, String itemId, int count, String type) {
        this(fileId, sellerId, itemId, count);
        this.type = type;
    }
}
