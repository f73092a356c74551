/*
 * Holds the decoded reply body of the tag-list call; getData returns the public data field unless
 * the $ipChange hook is set, in which case the hook supplies the value.
 */
package com.taobao.taopai.business.request.recordtag;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class TagListResponse extends BaseOutDo {

    public static transient volatile IpChange $ipChange;
    public TagListModel data;

    @Override
    public TagListModel getData() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (TagListModel) change.ipc$dispatch("getData.()Lcom/taobao/taopai/business/request/recordtag/TagListModel;", new Object[]{this});
        }
        return data;
    }

    /**
     * There are no base methods to expose, so every call throws InstantReloadException naming the
     * method, its hash and this class.
     */
    public static Object ipc$super(TagListResponse response, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/taopai/business/request/recordtag/TagListResponse"));
    }
}
