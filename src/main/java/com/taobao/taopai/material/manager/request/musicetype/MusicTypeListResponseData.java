/*
 * Holds the list of MusicCategoryBean entries for the music type list response, read and written
 * through accessors that defer to the $ipChange hook when it is set.
 */
package com.taobao.taopai.material.manager.request.musicetype;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MusicTypeListResponseData implements IMTOPDataObject {

    public transient static volatile IpChange $ipChange;

    /**
     * The list reference is stored and returned as given, so callers share one list object. It is
     * null until setResult runs.
     */
    private List<MusicCategoryBean> result;

    public List<MusicCategoryBean> getResult() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The hook's result is cast to a raw List, so its elements are not checked as
            // MusicCategoryBean here.
            return (List)ipChange.ipc$dispatch("getResult.()Ljava/util/List;",
                    new Object[]{this});
        }
        return result;
    }

    public void setResult(List<MusicCategoryBean> result) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setResult.(Ljava/util/List;)V",
                    new Object[]{this, result});
            return;
        }
        this.result = result;
    }
}
