// Stand-in for the mtop SDK's response: return code and message, HTTP status, headers and body.
package mtopsdk.mtop.domain;

import org.json.JSONObject;

import mtopsdk.mtop.util.MtopStatistics;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class MtopResponse {
    public static final String SUCCESS = "SUCCESS";

    private String api;
    private String v;
    private String retCode;
    private String retMsg;
    private int responseCode;
    public String mappingCode;
    private byte[] bytedata;
    private JSONObject dataJsonObject;
    private Map<String, List<String>> headerFields;
    private MtopStatistics mtopStat;

    public MtopResponse(String api, String v, String retCode, String retMsg) {
        this.api = api;
        this.v = v;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getApi() {
        return api;
    }

    public String getV() {
        return v;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isApiSuccess() {
        return SUCCESS.equals(retCode);
    }

    /** A system error: the gateway's (FAIL_SYS_...) or the client's own (ANDROID_SYS_...). */
    public boolean isSystemError() {
        return retCode != null && (retCode.startsWith("FAIL_SYS_") || retCode.startsWith("ANDROID_SYS_"));
    }

    /** The API is locked (throttled) by the gateway. */
    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    /** The request never reached the server: no network or a failed connection. */
    public boolean isNetworkError() {
        return "ANDROID_SYS_NO_NETWORK".equals(retCode) || "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    /** An HTTP status of 410 to 419 (the gateway's verification answers). */
    public boolean is41XResult() {
        return responseCode >= 410 && responseCode <= 419;
    }

    /** The request's statistics, or null when the request was not timed. */
    public MtopStatistics getMtopStat() {
        return mtopStat;
    }

    public void setMtopStat(MtopStatistics mtopStat) {
        this.mtopStat = mtopStat;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    /**
     * The body is the whole answer text: {"api","v","ret":["CODE::message"],"data":{...}}.
     */
    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
        dataJsonObject = null;
        if (bytedata != null) {
            try {
                dataJsonObject = new JSONObject(new String(bytedata, StandardCharsets.UTF_8)).optJSONObject("data");
            } catch (Exception e) {
                dataJsonObject = null;
            }
        }
    }

    /**
     * The answer's "data" object, or null when the body holds none.
     */
    public JSONObject getDataJsonObject() {
        return dataJsonObject;
    }

    public Map<String, List<String>> getHeaderFields() {
        return headerFields;
    }

    public void setHeaderFields(Map<String, List<String>> headerFields) {
        this.headerFields = headerFields;
    }

    @Override
    public String toString() {
        return "MtopResponse[api=" + api + ", v=" + v + ", retCode=" + retCode + ", retMsg=" + retMsg
                + ", mappingCode=" + mappingCode + ", responseCode=" + responseCode + ", headerFields="
                + headerFields + ", bytedata=" + (bytedata == null ? null : new String(bytedata, StandardCharsets.UTF_8)) + "]";
    }

    public String getMappingCode() {
        return mappingCode;
    }
}
