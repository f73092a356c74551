/*
 * Carries the typed payload of a music list response: getData overrides the BaseOutDo accessor to
 * return a MusicListBean, and both accessors use the same $ipChange redirection as the request
 * class, touching the field only while no patch object is set.
 */
package com.taobao.taopai.material.manager.request.musiclist;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.material.bean.MusicListBean;

import mtopsdk.mtop.domain.BaseOutDo;

public class MusicListResponse extends BaseOutDo {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until setData stores a bean, so getData can return null on an unfilled response.
     */
    private MusicListBean data;

    @Override // mtopsdk.mtop.domain.BaseOutDo
    public MusicListBean getData() {
        IpChange iPatchRedirect = $ipChange;
        return (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) ? this.data : (MusicListBean) iPatchRedirect.ipc$dispatch("getData.()Lcom/taobao/taopai/material/bean/MusicListBean;", new Object[]{this});
    }

    public void setData(MusicListBean data) {
        IpChange iPatchRedirect = $ipChange;
        if (iPatchRedirect == null || !(iPatchRedirect instanceof IpChange)) {
            this.data = data;
        } else {
            iPatchRedirect.ipc$dispatch("setData.(Lcom/taobao/taopai/material/bean/MusicListBean;)V", new Object[]{this, data});
        }
    }

    // Hot-patch entry for super calls; no super method is routed here
    public static Object ipc$super(MusicListResponse response, String s, Object... os) throws InstantReloadException {
        // The hash is discarded; for a null s this line already throws NullPointerException, and
        // any other string reaches the throw below, whose message reports the string and its hash
        // code.
        s.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
                Integer.valueOf(s.hashCode()), "com/taobao/taopai/material/manager/request/musiclist/MusicListResponse"));
    }

}
