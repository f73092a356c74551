/*
 * One client covers like and follow actions. The action string in the params selects the mtop API
 * name from two static tables, and it also selects which extra parameters are added. An action
 * found in neither table gives an empty API name and sends only the caller's parameters. Every
 * action except checkPraise is sent with ecode and a session. The response's data object is
 * returned as JSON text, or null.
 */
package com.taobao.wopc.foundation.request;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.network.BaseRequestClient;
import com.taobao.wopccore.network.RequestParams2;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 关注 赞接口定义
 */

public class SocialInteractClient extends BaseRequestClient {

    /**
     * Both tables are filled once in the static block and only read after that. Their keys do not
     * overlap, so the lookup order in getApiName does not change any current result.
     */
    private static HashMap<String, String> praiseApiNames = new HashMap<>();
    private static HashMap<String,String> followApiNames = new HashMap<>();

    static {
        praiseApiNames.put("praise", "mtop.cybertron.interact.favour.add");
        praiseApiNames.put("unPraise", "mtop.cybertron.interact.favour.remove");
        praiseApiNames.put("checkPraise", "mtop.cybertron.interact.countandstatus");

        followApiNames.put("follow","mtop.cybertron.follow.add.isv");
        followApiNames.put("unFollow","mtop.cybertron.follow.remove");
        followApiNames.put("checkFollow","mtop.cybertron.follow.detail");
    }

    @Override
    protected Object configMtopResponse(String mtopResponse) {
        return parseData(mtopResponse);
    }

    public SocialInteractClient(SocialInteractParams params) {
        super(params);
    }

    @Override
    protected String getApiName() {
        // For example, action "unFollow" resolves to the follow remove API, "praise" falls through
        // to the praise table, and an unknown action such as "share" returns "". The cast holds
        // because the only constructor takes SocialInteractParams.
        if(TextUtils.isEmpty(((SocialInteractParams)mParams).action)){
            return "";
        }

        if(!TextUtils.isEmpty(followApiNames.get(((SocialInteractParams)mParams).action))){
            return followApiNames.get(((SocialInteractParams)mParams).action);
        }

        if(!TextUtils.isEmpty(praiseApiNames.get(((SocialInteractParams)mParams).action))){
            return praiseApiNames.get(((SocialInteractParams)mParams).action);
        }

        return "";

    }

    @Override
    protected void configMtopRequest(MtopRequest mtopRequest) {
        super.configMtopRequest(mtopRequest);

        // checkPraise is sent without ecode or a session. Every other action, including unknown
        // ones, gets both.
        if(!"checkPraise".equals(((SocialInteractParams)mParams).action)){
            mtopRequest.setNeedEcode(true);
            mtopRequest.setNeedSession(true);
        }
    }

    @Override
    protected String getApiVersion() {
        return "1.0";
    }

    protected String parseData(String mtopResponse) {
        JSONObject json = JSON.parseObject(mtopResponse);
        JSONObject data = json.getJSONObject("data");
        if (data == null) {
            return null;
        }
        return data.toJSONString();

    }


    public static class SocialInteractParams extends RequestParams2 {
        private String action;
        private String subType;
        private Map<String,String> params;
        public SocialInteractParams(String action,String subType,Map<String,String> params) {
            this.action = action;
            this.subType = subType;
            this.params = params;
        }

        @Override
        public HashMap<String, String> getParamMap() {
            HashMap<String, String> paramMap = new HashMap<>();
            // The caller's map is copied first, so the fixed keys below overwrite caller keys with
            // the same names. A null params map throws NullPointerException in putAll.
            paramMap.putAll(params);

            if(!TextUtils.isEmpty(praiseApiNames.get(action))){
                // Praise actions always send targetType "100" and pass subType through. They copy
                // pubAccountId into accountId, which is null when absent, while pubAccountId
                // itself also stays in the map.
                paramMap.put("targetType","100");
                paramMap.put("subType",subType);
                paramMap.put("accountId",params.get("pubAccountId"));

            } else if (!TextUtils.isEmpty(followApiNames.get(action))){
                // Follow actions send subType under the key isvAppkey instead of subType.
                paramMap.put("isvAppkey",subType);
            }
            return paramMap;
        }
    }



}
