/*
 * Holds one recorded request outcome as public string fields and flattens it into a
 * semicolon-separated line. Every field starts as an empty string, and the line always carries
 * time, traceId and status but drops any other field that is empty.
 */
package com.taobao.homeai.foundation.mtop.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class MtopHistroyBean implements Serializable {
    private final static String SPLITE = ";";
    public String traceId;
    public String time;
    public String status;
    public String code;
    public String msg;
    public String api;//当api不是"mtop.taobao.aihome.tac.execute"才保存
    public String msCode;//当api = "mtop.taobao.aihome.tac.execute",包括ms接口，代表msCode
    public String env;

    public MtopHistroyBean() {
        traceId = "";
        time = "";
        status = "";
        code = "";
        msg = "";
        api = "";
        msCode = "";
        env = "";
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        // Empty optional fields are skipped rather than left blank, so positions are not fixed:
        // time "t", api "a", traceId "x", status "true" and the rest empty give "t;a;x;true".
        if (!TextUtils.isEmpty(api)) {
            sb.append(SPLITE);
            sb.append(api);
        }
        if (!TextUtils.isEmpty(msCode)) {
            sb.append(SPLITE);
            sb.append(msCode);
        }
        sb.append(SPLITE);
        sb.append(traceId);
        sb.append(SPLITE);
        sb.append(status);
        if (!TextUtils.isEmpty(code)) {
            sb.append(SPLITE);
            sb.append(code);
        }
        if (!TextUtils.isEmpty(msg)) {
            sb.append(SPLITE);
            sb.append(msg);
        }
        if (!TextUtils.isEmpty(env)) {
            sb.append(SPLITE);
            sb.append(env);
        }
        return sb.toString();
    }
}
