/*
 * Publishes a comment through a network request. Caller parameters are reshaped into one "submit"
 * JSON string and sent to a configurable API name and version. The response bytes are then parsed
 * as JSON for the caller's callback. Builder creates instances that each carry their own copy of
 * the parameters and a callback, while the request itself runs through the singleton's doRequest.
 * Both the send and the response are reported as tracking events under "Page_PublishComment".
 */
package com.taobao.android.community.comment.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.MtopResult;

import java.util.HashMap;

public class CommentService extends BaseService {
    private String api;

    private HashMap requestParamMap = new HashMap();

    private final static String TAG = "CommentService";

    /**
     * The API name and version are static, so a pair set through setCommentApi applies to every
     * instance and every later request.
     */
    private static String API_COMMENT_ADD = "mtop.taobao.aihome.comment.publish";
    private static String API_COMMENT_ADD_VERSION = "1.0";

    public void setCommentApi(String commentApi, String commentApiVersion) {
        // Both values are required; if either is empty the current pair is kept, so name and
        // version change together.
        if (TextUtils.isEmpty(commentApi) || TextUtils.isEmpty(commentApiVersion)) {
            return;
        }
        API_COMMENT_ADD = commentApi;
        API_COMMENT_ADD_VERSION = commentApiVersion;
    }

    public static CommentService getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class delays creating the singleton until getInstance first runs, and class
     * loading makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final CommentService INSTANCE = new CommentService();
    }

    @Deprecated
    public static void sendComment(HashMap params, final RequestCallback2<JSONObject> callback) {
        getInstance().doRequest(API_COMMENT_ADD, API_COMMENT_ADD_VERSION, genRequestParams(params), new RequestCallback2<MtopResult>() {
            @Override
            public void onSuccess(MtopResult mtopResult) {
                callback.onSuccess(JSON.parseObject(new String(mtopResult.mtopResponse.getBytedata())));
            }

            @Override
            public void onFailure(MtopResult mtopResult) {
                callback.onFailure(JSON.parseObject(new String(mtopResult.mtopResponse.getBytedata())));
            }
        });
    }

    public void sendComment() {
        getInstance().doRequest(API_COMMENT_ADD, API_COMMENT_ADD_VERSION, genRequestParams(requestParamMap), new RequestCallback2<MtopResult>() {
            @Override
            public void onSuccess(MtopResult mtopResult) {
                try {
                    // Uses the callback that Builder set on this instance, even though the request
                    // was issued through the singleton.
                    CommentService.this.callback.onSuccess(JSON.parseObject(new String(mtopResult.mtopResponse.getBytedata())));
                } catch (Exception e) {
                    // A body that cannot be parsed still counts as success and yields an empty
                    // JSONObject.
                    CommentService.this.callback.onSuccess(new JSONObject());
                }
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("body", new String(mtopResult.mtopResponse.getBytedata()));
                    // Tracking runs after the callback, and its exceptions are only printed, so
                    // they never reach the caller.
                    ServiceLocator.getPageProvider().trackEvent("Page_PublishComment", "RequestReceived", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(MtopResult mtopResult) {
                try {
                    String respones = new String(mtopResult.mtopResponse.getBytedata());
                    CommentService.this.callback.onFailure(JSON.parseObject(new String(mtopResult.mtopResponse.getBytedata())));
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the error body cannot be parsed, onFailure receives an empty JSONObject.
                    CommentService.this.callback.onFailure(new JSONObject());
                }
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("body", new String(mtopResult.mtopResponse.getBytedata()));
                    ServiceLocator.getPageProvider().trackEvent("Page_PublishComment", "RequestReceived", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    RequestCallback2<JSONObject> callback;

    public static class Builder {
        private String api;
        private HashMap requestParams = new HashMap();
        private RequestCallback2<JSONObject> callback;

        public Builder() {

        }

        public Builder setCallback(RequestCallback2<JSONObject> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setRequestParams(HashMap requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public CommentService build() {
            CommentService commentService = new CommentService();
            commentService.api = api;
            // Copies the builder's parameters with putAll, so genRequestParams later removes keys
            // from this service's map, not from the caller's.
            commentService.requestParamMap.putAll(requestParams);
            commentService.callback = callback;
            return commentService;
        }
    }


    private static HashMap genRequestParams(HashMap params) {
        JSONObject inputMap = new JSONObject();

        // For example, {text:"hi", at:A, postId:"1", image:I} becomes {input:{text:"hi"}, at:A,
        // basic:{postId:"1", image:I}, image:I}. Because image is never removed, it appears both
        // inside basic and at the top level.
        JSONObject atMap = new JSONObject();
        atMap.put("text", params.get("text"));
        inputMap.put("input", atMap);
        params.remove("text");
        inputMap.put("at", params.get("at"));
        params.remove("at");
        JSONObject basicMap = JSONObject.parseObject(JSON.toJSONString(params));
        inputMap.put("basic", basicMap);
        inputMap.put("image", params.get("image"));

        HashMap requestParam = new HashMap();

        // The whole structure is serialized into one "submit" string, which is the only entry of
        // the returned map.
        requestParam.put("submit", inputMap.toJSONString());
        try {
            // Tracking is wrapped so that any provider exception is printed and the request still
            // goes out.
            ServiceLocator.getDefaultProvider();
            String submitMessage = "param2:" + requestParam.toString();
            HashMap<String, String> params2 = new HashMap<String, String>();
            params2.put("params", new JSONObject(requestParam).toJSONString());
            ServiceLocator.getPageProvider().trackEvent("Page_PublishComment", "RequestSend", params2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestParam;

    }

}
