/*
 * Each operation builds its params from the bridge's app id and start params, runs the request
 * with execute(), and passes the outcome on to a ResultCallback. Follow, unfollow and the follow
 * check share one adapter that passes the Boolean through unchanged. On failure the adapter keeps
 * only the code and message. The service-account query has its own callback, which reduces the
 * result to its name.
 */
package com.alibaba.triver.kit.impl;

import com.alibaba.triver.kit.api.Bridge;
import com.alibaba.triver.kit.api.common.ResultCallback;
import com.alibaba.triver.kit.favor.AddFavorOptParam;
import com.alibaba.triver.kit.favor.AddFavorRequest;
import com.alibaba.triver.kit.favor.FavorOptParam;
import com.alibaba.triver.kit.favor.GetServiceAccountInfoParam;
import com.alibaba.triver.kit.favor.GetServiceAccountResult;
import com.alibaba.triver.kit.favor.IsFavorRequest;
import com.alibaba.triver.kit.favor.RemoveFavorOptParam;
import com.alibaba.triver.kit.favor.RemoveFavorRequest;
import com.alibaba.triver.kit.favor.ServiceAccountInfoRequest;

import java.util.Map;

import app.support.NetworkCallback;

/**
 * Following a mini-app: follow, unfollow and the follow check of the app behind a page's bridge, and the name of
 * the service account its messages come under.
 */
public class FollowManager {

    public static void follow(Bridge bridge, Map<String, String> followParams, ResultCallback<Boolean> callback) {
        AddFavorOptParam param = new AddFavorOptParam(bridge.getAppId(), bridge.getStartParams());
        // The callback is invoked from the request's network callback, not from this method.
        new AddFavorRequest(param, answer(callback)).execute();
    }

    public static void unfollow(Bridge bridge, ResultCallback<Boolean> callback) {
        RemoveFavorOptParam param = new RemoveFavorOptParam(bridge.getAppId(), bridge.getStartParams());
        new RemoveFavorRequest(param, answer(callback)).execute();
    }

    /** Whether the user follows the app. */
    public static void checkFollow(Bridge bridge, ResultCallback<Boolean> callback) {
        FavorOptParam param = new FavorOptParam(bridge.getAppId(), bridge.getStartParams());
        new IsFavorRequest(param, answer(callback)).execute();
    }

    /** The name of the app's service account, or null when it has none. */
    public static void queryMessageAccountName(Bridge bridge, final ResultCallback<String> callback) {
        GetServiceAccountInfoParam param = new GetServiceAccountInfoParam(bridge.getAppId(), bridge.getStartParams());
        new ServiceAccountInfoRequest(param, new NetworkCallback<GetServiceAccountResult, GetServiceAccountResult>() {
            @Override
            public void onSuccess(GetServiceAccountResult result) {
                // A null result becomes a null name rather than an exception, so callers must
                // treat null as no account.
                callback.onSuccess(result == null ? null : result.name);
            }

            @Override
            public void onFailure(String code, String msg, GetServiceAccountResult data) {
                // The parsed error body is dropped; the caller sees only the code and message.
                callback.onFailure(code, msg);
            }
        }).execute();
    }

    /**
     * Serves follow, unfollow and checkFollow alike; a null result reaches the caller as null, so
     * a caller that unboxes it must check for null first.
     */
    private static NetworkCallback<Boolean, Boolean> answer(final ResultCallback<Boolean> callback) {
        return new NetworkCallback<Boolean, Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String code, String msg, Boolean data) {
                callback.onFailure(code, msg);
            }
        };
    }
}
