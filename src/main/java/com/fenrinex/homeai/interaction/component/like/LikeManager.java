/*
 * Adds or removes a like on a target and publishes the new like state to StateHubManager. The
 * public add and remove methods map the target type to a business key through InteractionManager.
 * They hand runWithLoginCheck a Runnable that sends the request through the LikeApi service, then
 * at once adjust the optional like count by one and write the state, without waiting for the
 * request. The static dispatch helpers let those Runnables reach the private send methods, which
 * call the service held in mRequestService. Every method first forwards to ipc$dispatch when the
 * static $ipChange field is set.
 */
package com.fenrinex.homeai.interaction.component.like;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.fenrinex.homeai.interaction.component.like.service.LikeApi;
import com.fenrinex.homeai.interaction.component.like.service.LikeService;
import com.taobao.android.community.common.RequestCallback2;
import com.taobao.android.community.core.network.MtopResult;
import com.taobao.android.community.core.network.ResponseData;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;

import java.util.HashMap;

import app.support.BaseRequestPresenter;
import app.support.RequestService;

public class LikeManager extends BaseRequestPresenter {
    public static transient volatile IpChange $ipChange;
    public static final String TYPE_CONTENT = "CppContent";
    public static final String TYPE_COMMENT = "CommunityComment";

    /**
     * addLike2 and removeLike2 pass this as the count; an empty count skips the arithmetic and is
     * published as it is.
     */
    public static final String EMPTY_LIKE_COUNT = "";

    /**
     * The context goes to BaseRequestPresenter; LikeJsBridge passes null here.
     */
    public LikeManager(Context context) {
        super(context);
    }

    /**
     * Supplies the LikeService singleton as the request service. sendAddLike and sendRemoveLike
     * cast mRequestService to LikeApi, so what this returns must implement LikeApi.
     */
    @Override
    public RequestService getRequestService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RequestService) ipChange.ipc$dispatch("getRequestService.()Ltb/aqh;", new Object[]{this});
        }
        return getLikeService();
    }

    public LikeApi getLikeService() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (LikeApi) ipChange.ipc$dispatch("a.()Lcom/fenrinex/homeai/interaction/component/like/service/a;", new Object[]{this});
        }
        return LikeService.getInstance();
    }

    public void addLike2(final String targetId, String targetType, final HashMap<String, String> ext, final RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, ext, callback});
        } else {
            addLikeWithCount(targetId, targetType, EMPTY_LIKE_COUNT, ext, callback);
        }
    }

    public void addLikeWithCount(final String targetId, String targetType, String likeCount, final HashMap<String, String> ext, final RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, likeCount, ext, callback});
            return;
        }
        // Both the request and the state entry use this mapped key as their type, not the raw
        // targetType.
        final String key = InteractionManager.getInstance().getBizType(targetType, InteractType.LIKE, targetType);
        runWithLoginCheck(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    // Sends the mapped key as targetType, so the server receives the same type
                    // that the state entry is keyed by.
                    dispatchAddLike(LikeManager.this, targetId, key, ext, callback);
                }
            }
        });
        // This code runs right after the Runnable is handed over, so the published state changes
        // before the server answers. Example: "9" becomes "10", and "2147483647" overflows to
        // "-2147483648". Non-numeric text such as "null" throws NumberFormatException, which is
        // caught, and the text is published unchanged.
        try {
            if (!"".equalsIgnoreCase(likeCount)) {
                likeCount = String.valueOf(Integer.parseInt(likeCount) + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Publishes isLiked true together with the adjusted count.
        updateLikeState(targetId, targetType, likeCount, true);
    }

    /**
     * Relies on mRequestService holding a LikeApi; any other object makes the cast throw
     * ClassCastException.
     */
    private void sendAddLike(String targetId, String targetType, HashMap<String, String> ext, RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, ext, callback});
        } else {
            ((LikeApi) mRequestService).addLike(targetId, targetType, ext, callback);
        }
    }

    public void removeLike2(final String targetId, String targetType, final HashMap<String, String> ext, final RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, ext, callback});
        } else {
            // Delegates with an empty count, so no count arithmetic is done and the state keeps an
            // empty likeCount.
            removeLikeWithCount(targetId, targetType, EMPTY_LIKE_COUNT, ext, callback);
        }
    }

    public void removeLikeWithCount(final String targetId, String targetType, String likeCount, final HashMap<String, String> ext, final RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, likeCount, ext, callback});
            return;
        }
        final String key = InteractionManager.getInstance().getBizType(targetType, InteractType.LIKE, targetType);
        runWithLoginCheck(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    dispatchRemoveLike(LikeManager.this, targetId, key, ext, callback);
                }
            }
        });
        // Same handling as adding, but subtracting: "1" becomes "0" and "0" becomes "-1", with no
        // lower bound, and unparsable text is published unchanged.
        try {
            if (!"".equalsIgnoreCase(likeCount)) {
                likeCount = String.valueOf(Integer.parseInt(likeCount) - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateLikeState(targetId, targetType, likeCount, false);
    }

    private void sendRemoveLike(String targetId, String targetType, HashMap<String, String> ext, RequestCallback2<MtopResult<ResponseData>> callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{this, targetId, targetType, ext, callback});
        } else {
            ((LikeApi) mRequestService).removeLike(targetId, targetType, ext, callback);
        }
    }

    /**
     * Recomputes the business key from type and writes one JSON object into the "like" state
     * namespace under BizKeys.join(key, id), so adds and removes on the same target overwrite one
     * entry. isLiked is stored as the text "true" or "false", and likeCount is stored as given,
     * possibly empty.
     */
    private void updateLikeState(String id, String type, String likeCount, boolean isLiked) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V", new Object[]{this, id, type, likeCount, new Boolean(isLiked)});
            return;
        }
        String key = InteractionManager.getInstance().getBizType(type, InteractType.LIKE, type);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id",        id);
        jsonObject.put("type",      key);
        jsonObject.put("isLiked",   String.valueOf(isLiked));
        jsonObject.put("likeCount", likeCount);
        StateHubManager.getInstance().setState("like", BizKeys.join(key, id), jsonObject);
    }

    /**
     * Static bridge the add Runnable uses to call the private sendAddLike on the given manager; a
     * null likeManager throws NullPointerException.
     */
    public static void dispatchAddLike(LikeManager likeManager, String targetId, String targetType, HashMap ext, RequestCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lcom/fenrinex/homeai/interaction/component/like/a;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{likeManager, targetId, targetType, ext, callback});
        } else {
            likeManager.sendAddLike(targetId, targetType, ext, callback);
        }
    }

    /**
     * Counterpart of dispatchAddLike for the remove Runnable, calling sendRemoveLike.
     */
    public static void dispatchRemoveLike(LikeManager likeManager, String targetId, String targetType, HashMap ext, RequestCallback2 callback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Lcom/fenrinex/homeai/interaction/component/like/a;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;Lcom/taobao/android/community/common/a;)V", new Object[]{likeManager, targetId, targetType, ext, callback});
        } else {
            likeManager.sendRemoveLike(targetId, targetType, ext, callback);
        }
    }

    /**
     * Handles no key: every call throws InstantReloadException carrying the key and its hash.
     */
    public static Object ipc$super(LikeManager likeManager, String methodKey, Object... args) throws InstantReloadException {
        methodKey.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodKey,
                Integer.valueOf(methodKey.hashCode()), "com/fenrinex/homeai/interaction/component/like/a"));
    }
}
