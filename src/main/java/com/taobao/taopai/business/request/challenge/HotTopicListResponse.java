/*
 * Reply body for the hot-topic query; it carries the parsed HotTopicListModel in a public data
 * field that getData returns.
 */
package com.taobao.taopai.business.request.challenge;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class HotTopicListResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Public and not final. getData returns this reference directly, and null when it was never
     * set.
     */
    public HotTopicListModel data;

    @Override
    public HotTopicListModel getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (HotTopicListModel) ipChange.ipc$dispatch("getData.()Lcom/taobao/taopai/business/request/challenge/HotTopicListModel;", new Object[]{this});
    }

    /**
     * There are no base methods to route, so every name ends in an InstantReloadException that
     * reports the name and its hash.
     */
    public static Object ipc$super(HotTopicListResponse hotTopicListResponse, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str,
                Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/request/challenge/HotTopicListResponse"));
    }
}
