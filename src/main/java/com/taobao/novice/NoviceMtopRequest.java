/*
 * Request object for the mtopsdk client that names the cattery needs add API at version 1.0 and
 * requires neither ecode nor session. needsJson carries the request payload.
 */
package com.taobao.novice;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class NoviceMtopRequest implements IMTOPDataObject {
    public transient static volatile com.android.alibaba.ip.runtime.IpChange $ipChange;

    public String API_NAME = "mtop.taobao.tphome.cattery.needs.add";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * Raw HashMap payload; toString prints it under the label data.
     */
    public HashMap needsJson;

    /**
     * When $ipChange is set, its returned string replaces the one built here.
     */
    public String toString() {
        if($ipChange!= null && $ipChange instanceof IpChange ){
            return ((String)$ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this}));
        }
        return "NoviceMtopRequest{" +
                "API_NAME='" + API_NAME + '\'' +
                ", VERSION='" + VERSION + '\'' +
                ", NEED_ECODE=" + NEED_ECODE +
                ", NEED_SESSION=" + NEED_SESSION +
                ", data='" + needsJson + '\'' +
                '}';
    }
}
