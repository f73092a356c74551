/*
 * Serializable result of an A/B query, holding a status code, message, success flag, the drawn
 * groups and a tracking string, with `getGroup` handing back the first group.
 */
package com.taobao.homeai.proxy.abtest.data;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class ABResult implements Serializable{
    public static transient volatile/* synthetic */ IpChange $ipChange;

    private  static  final long serialVersionUID=-6957093848470006588L;

    public int code;
    public String message="";
    /**
     * Starts as true regardless of `code`.
     */
    public boolean success=true;
    public List<ABGroup> groups=new ArrayList<>();
    public String dataTracks="";

    @Nullable
    public ABGroup getGroup() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ABGroup)$ipChange.ipc$dispatch("getGroup.()Lcom/taobao/homeai/proxy/abtest/data/ABGroup;", new Object[]{this});
        }
        // A null or empty group list yields null, so callers must check before reading variables.
        if(groups==null||groups.size()==0)
            return null;
        return groups.get(0);
    }
}
