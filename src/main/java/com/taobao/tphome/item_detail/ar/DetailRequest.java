/*
 * Network request for an item-detail call, built on TacNetworkRequest; the API name, result
 * listener and API version go straight to the superclass. Its response parser comes only from the
 * $ipChange dispatch hook, and with no hook installed it returns no parser.
 */
package com.taobao.tphome.item_detail.ar;

import android.support.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.DataListener;
import com.taobao.android.cmykit.liquid.network.ResultParser;
import com.taobao.android.cmykit.liquid.network.TacNetworkRequest;

public class DetailRequest extends TacNetworkRequest {
    public static transient volatile IpChange $ipChange;

            public DetailRequest(@NonNull String api, @NonNull DataListener listener, @NonNull String version) {
        super(api, listener, version);
    }

    /**
     * Called by dispatched code that wants a superclass method. No name is handled here, so any
     * request throws InstantReloadException.
     */
    public static Object ipc$super(DetailRequest detailRequest, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/item_detail/ar/b"));
    }

            @Override // com.taobao.android.cmykit.liquid.network.TacNetworkRequest
    public ResultParser getResponseParser() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (ResultParser) ipChange.ipc$dispatch("b.()Lcom/taobao/android/cmykit/liquid/network/d;", new Object[]{this});
    }
}
