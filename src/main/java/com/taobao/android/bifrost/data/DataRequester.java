/*
 * Fetches page data for a PageModel through the track provider and reports the outcome to a
 * DataCallback2. bindPageModel registers a listener. onDataReceived parses the JSON into a
 * NodeBundle and reports failure, empty or success, while onDataUpdated is always treated as a
 * failed request. Alarms go to the page provider with an id of page type plus 1 for request
 * failures and plus 2 for parse or business errors; parseRetCode reads the "ret" field for them.
 * mergeBundle appends a following page's items to the first bundle.
 */
package com.taobao.android.bifrost.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.DataNode;
import com.taobao.android.bifrost.data.model.node.NodeBundle;
import com.taobao.android.bifrost.protocal.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;

import app.support.DataListener;
import app.support.ListUtils;
import app.support.PageModel;

public class DataRequester {

    /**
     * Nothing is returned here; the outcome reaches callback only through the listener methods
     * below.
     */
    public static void request(final PageModel pageModel, final DataCallback2 callback) {
        ServiceLocator.getTrackProvider().bindPageModel(pageModel, new DataListener() {
            @Override
            public void onDataReceived(JSONObject jsonObject) {
                try {

                    // The ret code is reported before the bundle is built, so a non-success code
                    // is alarmed whether or not NodeBundle parsing then succeeds.
                    reportParseError(jsonObject, pageModel);

                    NodeBundle bundle = new NodeBundle(jsonObject);


                    // A bundle not flagged as a success ends here with its own error code and
                    // message and no bundle attached.
                    if (!bundle.isSuccess) {
                        callback.onFailure(new DataResult(bundle.errorCode, bundle.errorMsg, null));
                        return;
                    }

                    DataResult dataResult = new DataResult(bundle);
                    // DataResult(bundle) starts as SUCCESS and is changed to EMPTY ("100") when
                    // there are no component items. Callers must therefore check code and not rely
                    // on onSuccess alone.
                    if (ListUtils.isNullOrEmpty(bundle.dataNode.componentItems)) {
                        dataResult.code = DataResult.RetCode.EMPTY.retCode;
                    } else {
                        dataResult.code = DataResult.RetCode.SUCCESS.retCode;
                    }

                    callback.onSuccess(dataResult);

                } catch (Exception e) {
                    // Any exception from parsing or from onSuccess becomes FAIL_RESPONSE_PARSE
                    // with the exception's message. It also raises an alarm with id pageType + 2,
                    // so page type 3 gives "5".
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(new DataResult(DataResult.RetCode.FAIL_RESPONSE_PARSE, e.getMessage()));
                    }

                    //bifrost数据解析
                    if (pageModel != null) {
                        ServiceLocator.getPageProvider().commitAlarm(String.valueOf(pageModel.getPageType() + 2), e.getMessage(), null);

                    }

                }


            }

            // This path is always reported as FAIL_REQUEST, with the raw JSON as the message.
            @Override public void onDataUpdated(JSONObject jsonObject) {
                if (callback != null) {
                    DataResult dataResult = new DataResult(DataResult.RetCode.FAIL_REQUEST, jsonObject.toJSONString());
                    callback.onFailure(dataResult);
                }

                //bifrost请求失败
                if (pageModel != null && pageModel.getPageType() != 0) {
                    // Reached only for a non-zero page type. The alarm id is pageType + 1, and the
                    // api name, version, params, errorCode and errorMsg go into the arguments.
                    HashMap<String, String> args = new HashMap<>();
                    args.put("api", pageModel.getPageName());
                    args.put("version", pageModel.getVersion());
                    args.put("params", JSONObject.toJSONString(pageModel.getParams()));
                    args.put("code", jsonObject.getString("errorCode"));
                    args.put("msg", jsonObject.getString("errorMsg"));
                    ServiceLocator.getPageProvider().commitAlarm(String.valueOf(pageModel.getPageType() + 1), jsonObject.getString("errorCode"), args);
                }
            }
        });
    }

    /**
     * 合并第一页数据与第二页数据
     */
    public static void mergeBundle(NodeBundle nodeBundle, NodeBundle nodeBundleNext) {
        // The first bundle takes the next page's page node and name, and its item list grows in
        // place. If the first bundle's list is null, the next page's items are dropped.
        nodeBundle.pageNode = nodeBundleNext.pageNode;
        nodeBundle.pageName = nodeBundleNext.pageName;
        ArrayList<DataNode.ComponentItem> componentItemsNext = nodeBundleNext.dataNode.componentItems;
        ArrayList<DataNode.ComponentItem> componentItems = nodeBundle.dataNode.componentItems;
        if (componentItems != null && componentItemsNext != null && !componentItemsNext.isEmpty()) {
            componentItems.addAll(componentItemsNext);
        }
    }

    /**
     * 上报数据传递错误率
     */
    private static void reportParseError(JSONObject jsonObject, PageModel pageModel) {
        // Any exception while reading or reporting is swallowed, so this check never stops the
        // data from being parsed.
        try {
            String[] ret = parseRetCode(jsonObject);

            // Nothing is sent for a missing or unsplittable ret or for the code "SUCCESS". For
            // "ret": ["SUCCESS::ok"], ret[0] is "SUCCESS" and the method returns here.
            if (ret == null || TextUtils.equals(ret[0], "SUCCESS")) {
                return;

            }
            if (pageModel != null && pageModel.getPageType() != 0) {
                HashMap<String, String> args = new HashMap<>();
                args.put("api", pageModel.getPageName());
                args.put("version", pageModel.getVersion());
                args.put("params", JSONObject.toJSONString(pageModel.getParams()));
                args.put("code", ret[0]);
                args.put("msg", ret[1]);
                ServiceLocator.getPageProvider().commitAlarm(String.valueOf(pageModel.getPageType() + 2), ret[0], args);
            }

        } catch (Exception e) {
            // nothing to do.
        }

    }

    /**
     * Reads the first element of the "ret" array and splits it on "::". The parts are returned
     * only when there are at least two: "ERR::timeout" gives {"ERR", "timeout"}, while "ERR"
     * alone, an empty string or a parse exception gives null.
     */
    private static final String[] parseRetCode(JSONObject jsonObject) {
        String[] resultCode = null;
        try {
            if (jsonObject != null) {
                JSONArray ret = jsonObject.getJSONArray("ret");
                if (ret != null && ret.size() > 0) {
                    String retCont = ret.getString(0);
                    if (!TextUtils.isEmpty(retCont)) {
                        String[] results = retCont.split("::");
                        if (results != null && results.length > 1) {
                            resultCode = results;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // do nothing
        }
        return resultCode;
    }
}
