/*
 * Sends one group post-management write request through the shared BaseService singleton and
 * reports the outcome through a RequestCallback2. doAction packs the ids and the operation as
 * strings into the request map and hands doRequest an inner callback. That callback turns a
 * transport success into a success for the caller only when the response's data field parses as
 * true; every other result reaches the caller's onFailure.
 */
package com.taobao.android.cmykit.view;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;

import org.json.JSONObject;

import java.util.HashMap;

public class FeedManagerService extends BaseService<ResponseData> {

    public static final String API_NAME = "mtop.taobao.aihome.group.postmanagement.write";

    public static FeedManagerService getInstance() {
        return SingletonHolder.instance;
    }

    public void doAction(long groupId, long articleId, int operation, final RequestCallback2<MtopResult<ResponseData>> callback) {
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("groupId", String.valueOf(groupId));
        dataMap.put("articleId", String.valueOf(articleId));
        dataMap.put("operation", String.valueOf(operation));
        dataMap.put("source", "1");

        doRequest(API_NAME, dataMap, new RequestCallback2<MtopResult<ResponseData>>() {
            @Override
            public void onFailure(MtopResult<ResponseData> result) {
                handleFailure(result);
            }

            @Override
            public void onSuccess(MtopResult<ResponseData> result) {
                handleSuccess(result);
            }

            void handleSuccess(MtopResult<ResponseData> result) {
                JSONObject dataJsonObject = result.mtopResponse.getDataJsonObject();

                String data = dataJsonObject.optString("data");
                // Boolean.parseBoolean is true only for "true" in any letter case, so a missing
                // field (optString gives an empty string), "false" or any other value is reported
                // as a failure even though the request itself succeeded.
                boolean isSuccess = Boolean.parseBoolean(data);
                if (isSuccess) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailure(result);
                }
            }

            void handleFailure(MtopResult<ResponseData> result) {
                callback.onFailure(result);
            }
        });

    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialization makes sure that happens only once.
     */
    private static class SingletonHolder {
        private static final FeedManagerService instance = new FeedManagerService();
    }
}
