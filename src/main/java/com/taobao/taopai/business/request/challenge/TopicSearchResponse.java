/*
 * Reply body for the topic search; the parsed TopicSearchModel sits in a public data field that
 * getData hands back.
 */
package com.taobao.taopai.business.request.challenge;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class TopicSearchResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Public and mutable. getData returns this same reference, so it is null when it was never
     * assigned.
     */
    public TopicSearchModel data;

    @Override
    public TopicSearchModel getData() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.data;
        }
        return (TopicSearchModel) ipChange.ipc$dispatch("getData.()Lcom/taobao/taopai/business/request/challenge/TopicSearchModel;", new Object[]{this});
    }

    /**
     * No base methods are routed here, so any name throws InstantReloadException showing the name
     * and its hash.
     */
    public static Object ipc$super(TopicSearchResponse topicSearchResponse, String str, Object... objArr) throws InstantReloadException {
        str.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str,
                Integer.valueOf(str.hashCode()), "com/taobao/taopai/business/request/challenge/TopicSearchResponse"));
    }
}
