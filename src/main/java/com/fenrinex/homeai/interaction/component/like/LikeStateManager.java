package com.fenrinex.homeai.interaction.component.like;

import com.fenrinex.homeai.interaction.InteractType;
import com.taobao.android.statehub.StateHubManager;

import app.support.InteractStateHandler;
import app.support.StateListener;

/**
 * Watches a target's like state in StateHub ("like"), under the key LikeManager writes it.
 */
public class LikeStateManager {

    public static void registerListener(String targetId, String resType, StateListener listener) {
        StateHubManager.getInstance().subscribe("like",
                InteractStateHandler.buildStateKey(targetId, resType, InteractType.LIKE), listener);
    }
}
