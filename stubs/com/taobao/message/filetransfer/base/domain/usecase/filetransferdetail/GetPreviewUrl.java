// Stand-in for the file kit's preview use case: the file server (the server stand-in's IM data) answers the preview page of the file with that node id (its metadata's previewUrl).
package com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail;

import com.taobao.message.filetransfer.base.domain.model.request.RequestGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.model.response.ResponseGetPreviewUrl;
import com.taobao.message.filetransfer.base.domain.usecase.UseCase;

import org.json.JSONArray;
import org.json.JSONObject;

import mtopsdk.server.Server;

public class GetPreviewUrl extends UseCase<GetPreviewUrl.RequestValues, GetPreviewUrl.ResponseValue> {

    public static class RequestValues implements UseCase.RequestValues {
        private final RequestGetPreviewUrl request;

        public RequestValues(RequestGetPreviewUrl request) {
            this.request = request;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        private final ResponseGetPreviewUrl response;

        public ResponseValue(ResponseGetPreviewUrl response) {
            this.response = response;
        }

        public ResponseGetPreviewUrl getResponse() {
            return response;
        }
    }

    @Override
    protected void executeUseCase(RequestValues values, UseCaseCallback<ResponseValue> callback) {
        String url = previewUrl(values.request.nodeId);
        if (url == null) {
            callback.onError(new ResponseValue(new ResponseGetPreviewUrl(null, "文件预览失败，请下载后查看")));
        } else {
            callback.onSuccess(new ResponseValue(new ResponseGetPreviewUrl(url, null)));
        }
    }

    /** The preview page of the file message whose metadata has the node id; null when there is none. */
    static JSONObject fileMeta(long nodeId) {
        JSONObject data = Server.readData("messages");
        JSONArray conversations = data == null ? null : data.optJSONArray("conversations");
        for (int i = 0; conversations != null && i < conversations.length(); i++) {
            JSONArray messages = conversations.optJSONObject(i).optJSONArray("messages");
            for (int j = 0; messages != null && j < messages.length(); j++) {
                JSONObject meta = messages.optJSONObject(j).optJSONObject("fileMeta");
                meta = meta == null ? null : meta.optJSONObject("fileMeta");
                if (meta != null && meta.optLong("nodeId") == nodeId) {
                    return meta;
                }
            }
        }
        return null;
    }

    private static String previewUrl(long nodeId) {
        JSONObject meta = fileMeta(nodeId);
        return meta == null || meta.optString("previewUrl").isEmpty() ? null : meta.optString("previewUrl");
    }
}
