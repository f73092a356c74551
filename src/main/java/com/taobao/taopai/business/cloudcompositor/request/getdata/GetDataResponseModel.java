/*
 * Holds a result fetched by request id: an error code plus nested algorithm data whose algoData
 * field is raw JSON text. parseVideoPath reads the output video path out of that text, and the
 * nested class binds the generic Response wrapper to this model.
 */
package com.taobao.taopai.business.cloudcompositor.request.getdata;

import android.support.annotation.Keep;

import com.taobao.homeai.foundation.mtop.Response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class GetDataResponseModel implements Serializable {

    public String requestId;
    public String errCode;
    public CheckData data;

    @Keep
    public class CheckData{
        public String algoErrCode;
        public String algoErrMsg;
        /**
         * Kept as a JSON string and parsed only when parseVideoPath is called.
         */
        public String algoData;

        @Override
        public String toString() {
            return "CheckData{" +
                    "algoErrCode='" + algoErrCode + '\'' +
                    ", algoErrMsg='" + algoErrMsg + '\'' +
                    ", algoData='" + algoData + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "GetDataResponseModel{" +
                "requestId='" + requestId + '\'' +
                ", errCode='" + errCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class GetDataResponse extends Response<GetDataResponseModel> {
    }

    /**
     * Returns an empty string when data or algoData is null, when algoData is not valid JSON, or
     * when it has no AlgoVideo key, because optString returns "" for a missing key.
     */
    public String parseVideoPath() {
        if (data != null && data.algoData != null) {
            try {
                JSONObject jsonObject = new JSONObject(data.algoData);
                return jsonObject.optString("AlgoVideo");
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }
}
