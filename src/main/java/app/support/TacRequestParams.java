/*
 * Builds the request parameter map for the API named in apiName. msCodes is passed through
 * unchanged, and paramsMap is encoded into a single string by ParamEncoder under the "paramMap"
 * key. Each call returns a new map.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TacRequestParams {
    public static transient volatile IpChange $ipChange;
    public static String apiName = "mtop.taobao.aihome.tac.execute";

    public static HashMap<String, String> buildParams(String msCodes, HashMap<String, String> paramsMap) {

        IpChange ipChangeLocal = $ipChange;
        if (ipChangeLocal != null && ipChangeLocal instanceof IpChange)
            return (HashMap<String, String>) ipChangeLocal.ipc$dispatch("a.(Ljava/lang/String;Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{msCodes, paramsMap});
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("msCodes", msCodes);
        requestParams.put("paramMap", ParamEncoder.encode(paramsMap));
        return requestParams;
    }
}
