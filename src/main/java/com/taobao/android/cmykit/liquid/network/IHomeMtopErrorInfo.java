/*
 * Pairs an error code and message and renders them as a JSON string, which MtopRequestExecutor
 * passes to failure listeners.
 */
package com.taobao.android.cmykit.liquid.network;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class IHomeMtopErrorInfo implements IMTOPDataObject {

    String errorCode;
    String errorMsg;


    /**
     * 构造函数
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    public IHomeMtopErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }


    @Override
    public String toString() {
        // org.json drops a key whose value is null, so a missing code or message is simply absent
        // from the output.
        JSONObject json = new JSONObject();
        try {
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
