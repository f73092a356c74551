/*
 * Sends a list of report entries to a remote API as one request and passes the JSON result of a
 * successful call to the caller's ReportCallback. report wraps the list in a BatchPostRequest and
 * hands it to DataRepository.fetch, which reports back through the anonymous JsonResponseCallback.
 */
package com.taobao.android.cmykit.network;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.mtop.AbsProxyRequest;
import com.taobao.android.cmykit.mtop.DataRepository;
import com.taobao.android.cmykit.mtop.JsonResponseCallback;

import java.util.ArrayList;

import app.support.ReportSender;

public class BatchReport implements ReportSender {
    @Override
    public void report(ArrayList<Object> data, final ReportCallback callback) {
        BatchPostRequest request = new BatchPostRequest(data);
        // The callback is declared final so that the anonymous JsonResponseCallback can reach it
        // when the response arrives.
        DataRepository.fetch(request, new JsonResponseCallback() {
            @Override
            public void onTacSuccess(JSONObject ret) {
                callback.onResult(ret);
            }

            @Override
            public void onTacFailure(JSONObject ret) {

            }
        });
    }

    /**
     * Request object for the batch report call; getApiName returns the API_NAME field as it
     * stands.
     */
    public class BatchPostRequest extends AbsProxyRequest {

        public String API_NAME = "mtop.taobao.aihome.behavior.scan.batchReport";
        public String targetType = "post";
        public String VERSION = "1.1";
        public ArrayList<Object> targetIds;

        public BatchPostRequest(ArrayList<Object> targetId) {
            // The caller's list is stored by reference and not copied, so later changes to it are
            // visible to this request.
            this.targetIds = targetId;
        }

        @Override
        public String getApiName() {
            return API_NAME;
        }

        @Override
        public String getMSCode() {
            return null;
        }
    }
}
