/*
 * Contract for changing whether the current user follows another user. addFollow and removeFollow
 * both take the target user id, an extra parameter map and a callback that receives the MtopResult
 * wrapping a FollowResponseData.
 */
package com.fenrinex.homeai.interaction.component.follow.service;

import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;

import java.util.HashMap;

import app.support.RequestService;

public interface FollowServiceApi extends RequestService {

    void addFollow(String followUserId, HashMap<String, String> ext,
                   RequestCallback2<MtopResult<FollowResponseData>> callback);
    void removeFollow(String followUserId, HashMap<String, String> ext,
                      RequestCallback2<MtopResult<FollowResponseData>> callback);
}
