/*
 * Passes a SKU id, a second id, a count and a SearchMarker unchanged to
 * SkuOrderHelper.claimCoupon, unless a dispatcher has been installed in $ipChange.
 */
package com.taobao.tphome.sku.handle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tphome.sku.SkuOrderHelper;

import app.support.SearchMarker;

/**
 * Forwards SKU requests to SkuOrderHelper.
 */
public class SkuForwarder {
    /**
     * While this is set, forwardRequest hands its four arguments to ipc$dispatch and skips the
     * SkuOrderHelper call entirely.
     */
    public static transient volatile IpChange $ipChange;

    public static void forwardRequest(String skuId, String otherId, int count, SearchMarker searchMarker) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;ILtb/fda;)V", new Object[]{skuId, otherId, Integer.valueOf(count), searchMarker});
        } else {
            SkuOrderHelper.claimCoupon(skuId, otherId, count, searchMarker);
        }
    }
}
