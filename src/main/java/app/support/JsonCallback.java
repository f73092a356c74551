package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives a single fastjson object as the result of an operation.
 */
public interface JsonCallback {

    void onResult(JSONObject json);

}
