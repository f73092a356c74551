/*
 * Holds a cloud compositing request's algorithm parameters and inserts the client's data into the
 * parameter JSON at a dotted path of one or two keys.
 */
package com.taobao.taopai.business.cloudcompositor.request;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class CloudComposeParams {

    public String inputParamKey; // 保存客户端待合成数据的字段路径, 比如保存到params的inputVideo这个path下，那么inputParamKey=inputVideo
    public String param; // 算法的输入参数 json格式
    public String source;
    public String type;

    public String append(String data) {
        try {
            // Path "a.b" with data "x" and param "{}" gives {"a":{"b":"x"}}, and the new child
            // object replaces anything already under "a". Three or more segments return param
            // re-serialized with nothing added, and a JSON error returns an empty string.
            String[] strings = inputParamKey.split("\\.");
            JSONObject jsonObject = new JSONObject(param);
            if (strings.length == 1) {
                jsonObject.put(strings[0], data);
            } else if (strings.length == 2) {
                JSONObject childJsonObject = new JSONObject();
                childJsonObject.put(strings[1], data);
                jsonObject.put(strings[0], childJsonObject);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
