/*
 * Wraps a String-to-String map in a Serializable type; setMap stores the given reference and
 * getMap returns that same reference. When the static $ipChange hook is set, each accessor
 * forwards to ipc$dispatch with a signature string instead of touching the field.
 */
package com.taobao.homeai.liquid_ext.business.comment.data;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
    public static transient volatile IpChange $ipChange;
    /**
     * Serialization succeeds only if the map instance held here is itself serializable, since the
     * Map interface does not guarantee it.
     */
    private Map<String, String> map;

    public Map<String, String> getMap() {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            return (Map<String, String>) ipChange.ipc$dispatch("getMap.()Ljava/util/Map;",new Object[]{this});
        }
        return map;
    }

    public void setMap(Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange){
            ipChange.ipc$dispatch("setMap.(Ljava/util/Map;)V",new Object[]{this,map});
            return;
        }
        this.map = map;
    }
}
