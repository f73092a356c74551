/*
 * Answers the getInteractiveInfo call from web pages with the like and recommend state of one
 * target, read from StateHubManager. The params JSON supplies type and id. Like state is looked up
 * under a key built from InteractionManager.prepareKey joined with the id, and recommend state
 * under "recommend" joined with the id. Each section goes into the result only when its state
 * exists, so a target with no stored state still gets a success result, with neither section in
 * it.
 */
package com.fenrinex.homeai.interaction.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSONObject;
import com.fenrinex.homeai.interaction.InteractType;
import com.fenrinex.homeai.interaction.InteractionManager;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.utils.BizKeys;

import java.util.HashMap;

/**
 * 互动相关js接口
 *
 */
public class InteractionJsBridge extends WVApiPlugin {

    public static final String PLUGIN_NAME = "WVTPInteractive";
    private WVCallBackContext wvCallBackContext;

    private static final String PARAM_KEY_TARGETID = "targetId";
    private static final String PARAM_KEY_TARGETTYPE = "targetType";
    private static final String PARAM_KEY_LIKECOUNT = "likeCount";
    private static final String EVENT_CALLBACK_ADDLIKE = "IHomeLike.Event.addLikeCallBack";
    private static final String EVENT_CALLBACK_REMOVELIKE = "IHomeLike.Event.removeLikeCallBack";
    private static final String ACTION_ADDLIKE = "addLike";
    private static final String ACTION_REMOVELIKE = "removeLike";
    private static final String ACTION_GETLIKE = "getLike";
    private String GET_INTERACTIVE_INFO = "getInteractiveInfo";


    /**
     * Only getInteractiveInfo is handled. Other actions return false, and any exception is
     * answered through the error callback.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        this.wvCallBackContext = wvCallBackContext;
        try {
            if (GET_INTERACTIVE_INFO.equals(action)) {

                // Params that fail to parse, or lack type or id, end in the catch below, which
                // sends an error callback.
                HashMap obj = JSONObject.parseObject(params, HashMap.class);
                // The casts throw ClassCastException when type or id is not a string, and the
                // catch below turns that into an error callback.
                String type = (String) obj.get("type");
                //获取目标 id
                String id = (String) obj.get("id");
                WVResult wVResult = new WVResult("HY_SUCCESS");

                //点赞
                String prepareLikeKey = InteractionManager.getInstance().prepareKey(type, InteractType.LIKE, type);
                JSONObject likeResultObj = (JSONObject) StateHubManager.getInstance().getState("like",
                        BizKeys.join(prepareLikeKey, id));

                JSONObject jsonObject = new JSONObject();

                if (null != likeResultObj) {

                    // The stored isLiked and likeCount values are copied without conversion, so a
                    // missing field becomes a null entry.
                    jsonObject.put("status", likeResultObj.get("isLiked"));

                    jsonObject.put("num", likeResultObj.get("likeCount"));

                    wVResult.a("like", jsonObject);
                }


                //推荐达人
                JSONObject recommendResult = (JSONObject) StateHubManager.getInstance().getState("recommend",
                        BizKeys.join("recommend", id));
                JSONObject object = new JSONObject();

                if(null != recommendResult){
                    // Only isRecommend is reported; a recommend state without that field still
                    // adds a "recommend" section holding a null status.
                    object.put("status", recommendResult.get("isRecommend"));

                    wVResult.a("recommend", object);
                }

                wvCallBackContext.success(wVResult);
                return true;
            }
            // Unknown actions return false without calling either callback.
            return false;


        } catch (Exception e) {
            e.printStackTrace();
            wvCallBackContext.error();
        }
        // Reached only after an exception: the error callback has already been sent, so the action
        // is reported as handled.
        return true;
    }

}
