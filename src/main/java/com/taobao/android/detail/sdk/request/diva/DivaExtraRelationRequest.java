/*
 * Parameters of the panorama link-tag query, kept as strings just as the caller passes them.
 */
package com.taobao.android.detail.sdk.request.diva;

import com.taobao.android.detail.core.request.BaseRequestParams;

/**
 * 全景图链接标的查询参数.
 */
public class DivaExtraRelationRequest extends BaseRequestParams {
    public String itemId;
    public String relationMatchRate;
    public String coordinateSpace;

    /**
     * Nothing is checked here: a null argument leaves its field null.
     */
    public DivaExtraRelationRequest(String itemId, String relationMatchRate, String coordinateSpace) {
        this.itemId = itemId;
        this.relationMatchRate = relationMatchRate;
        this.coordinateSpace = coordinateSpace;
    }
}
