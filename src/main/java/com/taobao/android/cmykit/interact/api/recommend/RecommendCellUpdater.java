/*
 * Keeps a list cell's recommend flag in step with the shared recommend state that the submitters
 * publish. When notified, it looks up the entry for the cell's postId. If the stored flag differs
 * from the cell's, it writes the new flag into the cell, and it removes the cell from its
 * container once the post is no longer recommended.
 */
package com.taobao.android.cmykit.interact.api.recommend;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.InteractStateHandler;
import app.support.TangramContainer;

public class RecommendCellUpdater extends InteractStateHandler {

    @Override
    public void onStateChanged(TangramContainer container, BaseCell cell, JSONObject newState) {
        String postId = cell.l.getString("postId");
        // The namespace and joined key match those written by RecommendSubmitter and
        // UnRecommendSubmitter, so both sides refer to the same entry. When there is no entry yet,
        // the cell is left untouched.
        Object state = StateHubManager.getInstance().getState("recommend", BizKeys.join("recommend", postId));
        if (state == null) {
            return;
        }
        JSONObject recommendObject = (JSONObject) state;

        boolean isRecommend = recommendObject.getBooleanValue("isRecommend");
        boolean currentState = cell.l.getBooleanValue("recommend");
        if (isRecommend == currentState) {
            return;
        }
        cell.l.put("recommend", String.valueOf(isRecommend));
        if (!isRecommend) {
            container.removeCell(cell);
        }
    }

    @Override
    public InteractType getInteractType() {
        return InteractType.RECOMMEND;
    }

    @Override
    public String getStateName() {
        return "recommend";
    }
}
