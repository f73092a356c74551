/*
 * Handles page calls to recommend an article or withdraw the recommendation. execute picks the
 * action by name, parses articleId from the JSON parameter string and hands it to the matching
 * submitter. It reports success to the caller right after the submitter returns, and any parse or
 * submit exception is reported as an error instead.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.jsbridge.c;
import android.taobao.windvane.jsbridge.n;

import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.view.HomeToast;

import java.util.HashMap;

public class RecommendJsBridge extends c {
    private static final String TAG = "RecommendJsBridge";

    public static final String PLUGIN_NAME = "WVUserRecommend";
    private static final String ACTION_RECOMMEND = "recommendPost";
    private static final String ACTION_CANCEL_RECOMMEND = "cancelRecommendPost";
    private static final String PARAM_ARTICLE_ID = "articleId";

    private WVCallBackContext wvCallBackContext;

    @Override
    protected boolean execute(String s, String s1, WVCallBackContext wvCallBackContext) {
        this.wvCallBackContext = wvCallBackContext;
        // 1。接收推荐内容
        // 2。传回推荐结果
        if (LoginHelper.getInstance().isLoginDisabled() && ACTION_RECOMMEND.equals(s)) {
            HomeToast.makeToast(wvCallBackContext.getWebview().getContext(), "你的帐号有违规行为，暂无法操作", 1).show();
            wvCallBackContext.error();
            return true;
        }
        try {
            if (ACTION_RECOMMEND.equalsIgnoreCase(s)) {
                // A null or malformed s1 throws here, and the catch below reports an error.
                final String articleId = (String) JSONObject.parseObject(s1, HashMap.class).get(PARAM_ARTICLE_ID);
                // Success is reported once recommend returns; no server result is inspected here.
                new RecommendSubmitter(null).recommend(articleId);
                n result = new n();
                result.a("isSuccess", Boolean.TRUE.toString());
                result.a(PARAM_ARTICLE_ID, articleId);
                wvCallBackContext.success(result);
            } else if (ACTION_CANCEL_RECOMMEND.equalsIgnoreCase(s)) {
                final String articleId = (String) JSONObject.parseObject(s1, HashMap.class).get(PARAM_ARTICLE_ID);
                new UnRecommendSubmitter(null).cancelRecommend(articleId);
                n result = new n();
                result.a("isSuccess", Boolean.TRUE.toString());
                result.a(PARAM_ARTICLE_ID, articleId);
                wvCallBackContext.success(result);
            }
        } catch (Exception ignore) {
            wvCallBackContext.error();
        }
        // True is returned on every path, so an unrecognised action name ends here with neither
        // success nor error sent to the caller.
        return true;
    }

}
