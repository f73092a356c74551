/*
 * Serializable parameter holder for the JHS remind request, keyed by item id.
 */
package com.taobao.android.detail.sdk.request.jhs;

import com.taobao.android.detail.core.request.BaseRequestParams;

import java.io.Serializable;

public class RemindJhsRequestParams extends BaseRequestParams implements Serializable {
    public String itemNumId;
    /**
     * The constructor does not set salesSite, so it stays null unless assigned afterwards.
     */
    public String salesSite;

    public RemindJhsRequestParams(String itemNumId) {
        this.itemNumId = itemNumId;
    }
}
