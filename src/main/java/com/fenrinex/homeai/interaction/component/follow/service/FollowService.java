/*
 * Sends follow and unfollow requests for a target user through one shared FollowService. addFollow
 * and removeFollow differ only in the flag they pass to buildRequestMap. That method packs the
 * action, the target id and the caller's ext map into one request map. handleFollowNet then wraps
 * the map with the fixed code via TacRequestParams.buildParams and hands it, with the caller's
 * callback, to the inherited doRequest. Every method first checks the static $ipChange field and,
 * when it is set, forwards its arguments to ipc$dispatch instead of running its body.
 */
package com.fenrinex.homeai.interaction.component.follow.service;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.BaseService;
import com.taobao.android.community.core.network.MtopResult;

import java.util.HashMap;

import app.support.TacRequestParams;

public class FollowService extends BaseService<FollowResponseData> implements FollowServiceApi {
    public static transient volatile IpChange $ipChange;
    private static final String MS_CODE = "2019021902";

    /**
     * 关注相关接口参数名
     */
    private static final String KEY_ACTION = "followAction";//follow:关注 disFollow：取消关注
    private static final String KEY_TARGET_USER_ID = "targeUserId";//被关注人ID

    /**
     * 关注操作状态类型
     */
    private static final String ACTION_FOLLOW = "follow";//关注
    private static final String ACTION_DISFOLLOW = "disFollow";//取消关注

    /**
     * Returns the single instance kept by FollowServiceHolder, so every caller shares one service
     * object. The return type exposes only the FollowServiceApi operations.
     */
    public static FollowServiceApi getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (FollowServiceApi) ipChange.ipc$dispatch("getInstance.()Lcom/fenrinex/homeai/interaction/component/follow/service/a;", new Object[0]);
        }
        return FollowServiceHolder.getInstance2();
    }

    @Override
    public void addFollow(String followUserId, HashMap<String, String> ext, RequestCallback2<MtopResult<FollowResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addFollow.(Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, followUserId, ext, callback});
        } else {
            // true selects the follow action. The result and any failure reach the caller only
            // through callback, which this method passes on untouched.
            handleFollowNet(buildRequestMap(true, followUserId, ext), callback);
        }
    }

    @Override
    public void removeFollow(String followUserId, HashMap<String, String> ext, RequestCallback2<MtopResult<FollowResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("removeFollow.(Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, followUserId, ext, callback});
        } else {
            handleFollowNet(buildRequestMap(false, followUserId, ext), callback);
        }
    }

    /**
     * Worked example: isFollow true, id "42" and ext e give {followAction=follow, targeUserId=42,
     * ext=e}; with false the action is disFollow. A null id or ext is stored as a null value,
     * since HashMap accepts nulls.
     */
    private HashMap<String, String> buildRequestMap(boolean isFollow, String followUserId, HashMap<String, String> ext) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (HashMap) ipChange.ipc$dispatch("buildRequestMap.(ZLjava/lang/String;Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, new Boolean(isFollow), followUserId, ext});
        }
        // The map is raw because it holds both String values and the nested ext HashMap.
        HashMap requestMap = new HashMap<>();
        requestMap.put("followAction", isFollow ? "follow" : "disFollow");
        requestMap.put("targeUserId", followUserId);
        requestMap.put("ext", ext);
        return requestMap;
    }

    private void handleFollowNet(HashMap requestMap, RequestCallback2<MtopResult<FollowResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleFollowNet.(Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, requestMap, callback});
        } else {
            // Wraps the map with the fixed code and sends it to TacRequestParams.apiName; this
            // method returns before any reply arrives.
            doRequest(TacRequestParams.apiName, TacRequestParams.buildParams("2019021902", requestMap), callback);
        }
    }

    /**
     * Handles no key: every call throws InstantReloadException with the key, its hash and this
     * class's path.
     */
    public static Object ipc$super(FollowService service, String methodKey, Object... args) throws InstantReloadException {
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/fenrinex/homeai/interaction/component/follow/service/FollowService"));
    }

    /**
     * INSTANCE is built when this nested class is first initialized. The JVM does that once, on
     * the first call to getInstance2, so creation is lazy and happens only once, even across
     * threads.
     */
    public static class FollowServiceHolder {
        public static transient volatile IpChange $ipChange;
        private static final FollowService INSTANCE = new FollowService();

        public static FollowService getInstance2() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (FollowService) ipChange.ipc$dispatch("a.()Lcom/fenrinex/homeai/interaction/component/follow/service/FollowService;", new Object[0]);
            }
            return INSTANCE;
        }
    }

}
