/*
 * Sends the recommend request for an article and then records the article as recommended in the
 * shared state hub. RecommendCellUpdater reads that entry to update list cells. The entry is
 * written after sendRequest returns, without checking any response, so the local state becomes
 * recommended regardless of what the server answers.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.MtopRequestExecutor;
import com.taobao.android.cmykit.liquid.network.ResponseParser;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;

public class RecommendSubmitter extends MtopRequestExecutor {
    public RecommendSubmitter(@NonNull ResultListener listener) {
        super(listener, RecommendSubmitter.class.getSimpleName());
    }

    public void recommend(String articleId) {
        //1.set request data
        RecommendRequest recommendRequest = new RecommendRequest();
        recommendRequest.setArticleId(articleId);
        sendRequest(recommendRequest, false);

        JSONObject stateJson = new JSONObject();
        stateJson.put("id", articleId);
        stateJson.put("type", "recommend");
        // Stored as the string true; RecommendCellUpdater reads it back with getBooleanValue.
        stateJson.put("isRecommend", "true");
        StateHubManager.getInstance().putState("recommend", BizKeys.join("recommend", articleId), stateJson);
    }

    @Override
    public final ResponseParser getResultProcessor() {
        return null;
    }

}
