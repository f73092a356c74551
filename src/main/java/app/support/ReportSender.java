package app.support;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/**
 * Sends a batch of collected report data; the callback gets the server's answer.
 */
public interface ReportSender {

    void report(ArrayList<Object> data, ReportCallback callback);

    interface ReportCallback {
        void onResult(JSONObject ret);
    }
}
