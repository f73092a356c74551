/*
 * Mirrors RecommendSubmitter for withdrawing a recommendation. cancelRecommend sends the
 * disrecommend request and then overwrites the article's entry in the recommend namespace with
 * isRecommend set to false. Because the key is built the same way, this replaces any earlier
 * recommend entry, and RecommendCellUpdater then removes the matching cells from their containers.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.MtopRequestExecutor;
import com.taobao.android.cmykit.liquid.network.ResponseParser;
import com.taobao.android.cmykit.liquid.network.ResultListener;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;

public class UnRecommendSubmitter extends MtopRequestExecutor {
    public UnRecommendSubmitter(@NonNull ResultListener listener) {
        super(listener, UnRecommendSubmitter.class.getSimpleName());
    }

    public void cancelRecommend(String articleId) {
        UnRecommendRequest unRecommendRequest = new UnRecommendRequest();
        unRecommendRequest.setArticleId(articleId);
        sendRequest(unRecommendRequest, false);
        JSONObject stateJson = new JSONObject();
        stateJson.put("id", articleId);
        stateJson.put("type", "recommend");
        // The string false, which getBooleanValue in RecommendCellUpdater reads as boolean false.
        stateJson.put("isRecommend", "false");
        StateHubManager.getInstance().putState("recommend", BizKeys.join("recommend", articleId), stateJson);
    }

    @Override
    public ResponseParser getResultProcessor() {
        return null;
    }

}
