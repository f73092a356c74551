/*
 * Holds the decoded reply of the template-detail call; getData hands back the public data field,
 * or whatever the $ipChange hook returns when one is installed.
 */
package com.taobao.taopai.business.request.template;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class TempDetailRes extends BaseOutDo {

    public static transient volatile IpChange $ipChange;
    public TempDetailModel data;

    @Override
    public TempDetailModel getData() {
    	IpChange change = $ipChange;
    	if (change != null && change instanceof IpChange) {
    		return (TempDetailModel) change.ipc$dispatch("getData.()Lcom/taobao/taopai/business/request/template/TempDetailModel;", new Object[]{this});
    	}
        return this.data;
    }

    /**
     * No base-class methods are exposed to the hook, so any name throws InstantReloadException.
     */
    public static Object ipc$super(TempDetailRes res, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/taopai/business/request/template/TempDetailRes"));
    }

}
