/*
 * Holds one network call outcome as strings and renders it as a single semicolon-joined line.
 * time, traceId and status are always written. api, msCode, code and msg are written only when
 * non-empty, and an empty field drops its separator too, so fields do not keep fixed positions.
 * For example, time "100", msCode "m", traceId "t" and status "true" give "100;m;t;true".
 */
package com.taobao.homeai.liquid_ext.network.core.mtop.bean;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class MtopHistroyBean implements Serializable {
    public static transient volatile IpChange $ipChange;
    public String time;
    public String traceId;
    public String status;
    public String code;
    public String msg;
    public String api;
    public String msCode;
    private static final String SPLITE = ";";

    /**
     * Every field starts as "" so a field that is never set is skipped, or written as empty,
     * rather than printed as "null".
     */
    public MtopHistroyBean() {
        this.time = "";
        this.traceId = "";
        this.status = "";
        this.code = "";
        this.msg = "";
        this.api = "";
        this.msCode = "";
    }

    public String toString() {
        Object tmpIp = $ipChange;
        if (tmpIp != null && tmpIp instanceof IpChange) {

            // When $ipChange is set, the whole result comes from ipc$dispatch and the local
            // formatting below is skipped.
            return (String) ((IpChange) tmpIp).ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        } else {
            StringBuilder tmpStr = new StringBuilder();
            tmpStr.append(time);
            if (!TextUtils.isEmpty(api)) {
                tmpStr.append(SPLITE).append(api);
            }
            if (!TextUtils.isEmpty(msCode)) {
                tmpStr.append(SPLITE).append(msCode);
            }
            tmpStr.append(SPLITE).append(traceId);
            tmpStr.append(SPLITE).append(status);
            if (!TextUtils.isEmpty(code)) {
                tmpStr.append(SPLITE).append(code);
            }
            if (!TextUtils.isEmpty(msg)) {
                tmpStr.append(SPLITE).append(msg);
            }
            return tmpStr.toString();
        }
    }
}
