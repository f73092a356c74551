/*
 * Serializable parameter holder that carries the seller id for the endorsement request.
 */
package com.taobao.android.detail.sdk.request.endorsement;

import com.taobao.android.detail.core.request.BaseRequestParams;

import java.io.Serializable;

public class EndorsementRequestParams extends BaseRequestParams implements Serializable {

    /**
     * Set only through the constructor here and left null if null is passed.
     */
    public String sellerId;

    public EndorsementRequestParams(String sellerId) {
        this.sellerId = sellerId;
    }

}
