/*
 * Sends a request through SkuOrderHelper.addToBag and turns its three callbacks into calls on an
 * ActionListener2. Success calls onAction(), and both error callbacks call onActionWithValue with
 * an empty string. A null listener is allowed, and the outcome is then dropped. The anonymous
 * listener has its own $ipChange, so each callback can be redirected separately from
 * requestSkuData.
 */
package com.taobao.tphome.sku.handle;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tphome.sku.SkuOrderHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import app.support.ActionListener2;

/**
 * Sends an SKU request and reports the result to a listener.
 */
public class SkuRemoteHelper {
    /**
     * When non-null, requestSkuData hands its arguments to ipc$dispatch and returns before any
     * request is made.
     */
    public static transient volatile IpChange $ipChange;

    public static void requestSkuData(String skuId, String alsoSkuId, int quantity, ActionListener2 listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;ILtb/fcz;)V", new Object[]{skuId, alsoSkuId, Integer.valueOf(quantity), listener});
            return;
        }
        SkuOrderHelper.addToBag(skuId, alsoSkuId, quantity, new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            // requestType, the response, its output object and the context are not passed on.
            // Success reaches the listener only as a bare onAction().
            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), mtopResponse, baseOutDo, context});
                } else if (listener != null) {
                    listener.onAction();
                }
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                } else if (listener != null) {
                    // Business errors and system errors are not told apart. Both report an empty
                    // string, and the MtopResponse is discarded.
                    listener.onActionWithValue("");
                }
            }

            @Override
            public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, Integer.valueOf(requestType), mtopResponse, context});
                } else if (listener != null) {
                    listener.onActionWithValue("");
                }
            }
        });
    }
}
