/*
 * Static shortcut that returns a new MtopRequestBuilder for a data object and listener with a null
 * data class, matching the two-argument MtopRequestBuilder.create. When $ipChange is set, the call
 * goes to ipc$dispatch instead.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.mtopfit;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequestFactory {
    public static transient volatile IpChange $ipChange;

    public static MtopRequestBuilder create(IMTOPDataObject mtopDataObject, IRemoteBaseListener listener) {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {
            return (MtopRequestBuilder) ((IpChange) tmpIp).ipc$dispatch("a.(Lmtopsdk/mtop/domain/IMTOPDataObject;Lcom/taobao/tao/remotebusiness/IRemoteBaseListener;)Lcom/taobao/homeai/liquid_ext/network/core/mtop/mtopfit/a;", new Object[]{mtopDataObject, listener});
        } else {
            return MtopRequestBuilder.create(mtopDataObject, listener, null);
        }
    }

}
