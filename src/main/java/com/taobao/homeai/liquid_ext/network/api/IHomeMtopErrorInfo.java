/*
 * Holds an error code and message from a response and renders them as a small JSON object string
 * for listeners.
 */
package com.taobao.homeai.liquid_ext.network.api;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.IMTOPDataObject;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class IHomeMtopErrorInfo implements IMTOPDataObject {

    public String errorCode;
    public String errorMsg;

    public IHomeMtopErrorInfo(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null code or message is left out of the output, because put with a null value
            // removes the key.
            json.put("errorCode", errorCode);
            json.put("errorMsg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
