/*
 * Carries the response of the music type list call by extending BaseOutDo and holding one
 * MusicTypeListResponseData payload. getData and setData defer to the $ipChange hook when it is
 * set. ipc$super never returns normally.
 */
package com.taobao.taopai.material.manager.request.musicetype;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicTypeListResponse extends BaseOutDo {

    public transient static volatile IpChange $ipChange;

    /**
     * The payload is null until setData assigns it.
     */
    private MusicTypeListResponseData data;

    public MusicTypeListResponseData getData() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (MusicTypeListResponseData)ipChange
                       .ipc$dispatch("getData.()Lcom/taobao/taopai/material/manager/request/musicetype/MusicTypeListResponseData;",
                               new Object[]{this});
        }
        return data;
    }

    public void setData(MusicTypeListResponseData data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch(
                "setData.(Lcom/taobao/taopai/material/manager/request/musicetype/MusicTypeListResponseData;)V",
                new Object[]{this, data});
            return;
        }
        this.data = data;
    }

    /**
     * This method throws InstantReloadException for every string, and the message contains the
     * string, its hash code and this class's path. A null s throws NullPointerException first,
     * from the hashCode call.
     */
    public static Object ipc$super(MusicTypeListResponse response, String s, Object... os) throws InstantReloadException {
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()),
                "com/taobao/taopai/material/manager/request/musicetype/MusicTypeListResponse"));
    }
}
