/*
 * Adds, removes or checks an item in the user's favorites for a web page. handleCall parses the
 * JSON parameters into FavoriteParams. Add and delete first ask the user in a confirmation dialog,
 * while check goes straight on. Each request then runs in a FavoriteTask, which calls the matching
 * request client on a background thread and reports the result on the bridge callback from the
 * main thread. One shared instance is reached through getInstance.
 */
package com.taobao.wopc.foundation.wvplugin;

import android.content.Context;
import android.os.AsyncTask;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopc.foundation.request.AddCollectClient;
import com.taobao.wopc.foundation.request.CheckCollectClient;
import com.taobao.wopc.foundation.request.DelCollectsClient;
import com.taobao.wopccore.common.WopcError;
import com.taobao.wopccore.network.RequestResult;

import app.support.ConfirmDialog2;
import app.support.JsonPayload;
import app.support.WVCallbackUtils;
import app.support.WopcCallbacks;

public class FavoritesPlugin {

    private FavoritesPlugin() {
    }

    private static class InstanceHolder {
        public static FavoritesPlugin instance = new FavoritesPlugin();
    }

    public static FavoritesPlugin getInstance() {
        return InstanceHolder.instance;
    }

    public void handleCall(final Context context, final String paramsStr, final WVCallBackContext callBackContext) {
        if (context == null || callBackContext == null) {
            return;
        }

        if (TextUtils.isEmpty(paramsStr)) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }
        // Declared final so the dialog listeners below can capture it and start the task after the
        // user answers.
        final FavoriteParams params;
        try {
            // Invalid JSON, or a body without a "param" object, throws inside the constructor and
            // is answered here with PARAM_ERROR.
            params = new FavoriteParams(paramsStr);
        } catch (Exception e) {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
            return;
        }

        // A missing api key leaves params.api null, which matches none of the branches and falls
        // through to PARAM_ERROR.
        if ("addFavorites".equals(params.api)) {
            ConfirmDialog2.getInstance().show(context, "", "确定收藏该宝贝？",
                new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new FavoriteTask(params, callBackContext).execute();
                    }

                    @Override
                    public void onCancel() {
                        // Declining answers the page with USER_CANCEL and no request is sent.
                        WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.USER_CANCEL);
                    }
                });
        } else if ("delFavorites".equals(params.api)) {
            ConfirmDialog2.getInstance().show(context, "", "确定取消收藏该宝贝？",
                new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        new FavoriteTask(params, callBackContext).execute();
                    }

                    @Override
                    public void onCancel() {
                        WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.USER_CANCEL);
                    }
                });
        } else if ("checkFavorites".equals(params.api)) {
            // Checking needs no confirmation, so the task starts at once.
            new FavoriteTask(params, callBackContext).execute();
        } else {
            WopcCallbacks.failWithErrorType(callBackContext, WopcError.ErrorType.PARAM_ERROR);
        }

    }

    /**
     * Runs one favorites request per instance. doInBackground performs the blocking network call
     * off the main thread, and onPostExecute hands the result back on the main thread, where the
     * callback is answered.
     */
    private class FavoriteTask extends AsyncTask<Void, Void, RequestResult<String>> {

        private FavoriteParams params;

        private WVCallBackContext context;

        public FavoriteTask(FavoriteParams params, WVCallBackContext context) {
            this.params = params;
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected RequestResult<String> doInBackground(Void... voids) {
            return doRequest(voids);
        }


        /**
         * Chooses the client by api name. An api outside the three known names leaves result null,
         * which handleResult reports as COMMON_ERROR.
         */
        protected RequestResult<String> doRequest(Void... voids) {
            RequestResult<String> result = null;

            if (params.api.equals("addFavorites")) {
                AddCollectClient.AddCollectParams addCollectParams = new AddCollectClient.AddCollectParams(params.itemId);
                AddCollectClient client = new AddCollectClient(addCollectParams);
                result = client.execute();
            } else if (params.api.equals("delFavorites")) {
                DelCollectsClient.DelCollectsParams delParams = new DelCollectsClient.DelCollectsParams(params.itemId);
                DelCollectsClient client = new DelCollectsClient(delParams);
                result = client.execute();
            } else if (params.api.equals("checkFavorites")) {
                CheckCollectClient.CheckCollectParams checkParams = new CheckCollectClient.CheckCollectParams(params.itemId);
                CheckCollectClient client = new CheckCollectClient(checkParams);
                result = client.execute();
            }

            return result;
        }

        @Override
        protected void onPostExecute(RequestResult<String> result) {
            handleResult(result);
        }

        /**
         * Has three outcomes. No result gives COMMON_ERROR, a failed result passes its error code
         * and message through, and a successful one forwards its data string.
         */
        protected void handleResult(RequestResult<String> result) {
            if (result == null) {
                WopcCallbacks.failWithErrorType(context, WopcError.ErrorType.COMMON_ERROR);
                return;
            }
            if (!result.success) {
                WopcCallbacks.failWithMessage(context, result.errorCode, result.errorMessage);
            } else {
                sendResult(result.data);
            }
        }

        /**
         * Wraps the raw data string in a JsonPayload with setData and sends it as a success.
         */
        public void sendResult(String result) {
            JsonPayload bridgeResult = new JsonPayload();
            bridgeResult.setData(result);
            WVCallbackUtils.callSuccess(context, bridgeResult);
        }

    }

    private class FavoriteParams {
        public FavoriteParams(String paramsStr) {
            // The field initializers below run before this body, so a key missing from the JSON
            // overwrites the empty default with null.
            JSONObject json = JSONObject.parseObject(paramsStr);
            api = json.getString("api");
            itemId = json.getJSONObject("param").getString("itemId");
        }

        public String api = "";
        public String itemId = "";

    }

}
