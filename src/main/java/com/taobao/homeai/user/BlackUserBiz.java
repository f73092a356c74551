/*
 * Shared helpers for the block-list listeners: getErrorMessage turns a response payload into an
 * error string, and dispatchBlockUserEvent announces a block change through the LiquidUE event
 * bus.
 */
package com.taobao.homeai.user;

import android.text.TextUtils;

import com.alibaba.liquidue.LiquidUEEngine;
import com.alibaba.liquidue.model.LueEvent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/*
    屏蔽用户
 */
public class BlackUserBiz {

    /**
     * Listeners pass either a prompt in message with an empty error, or an empty message with a
     * non-empty error.
     */
    public interface Callback2 {
        void onResult(boolean success, String message, String error);
    }

    // Returns "" when the response succeeded, otherwise the server's error message or "service error".
    String getErrorMessage(JSONObject data){
        String errorMsg = "";
        String result = "service error";
        if(data != null){
            try {
                // A payload lacking either key skips this block and yields "service error".
                if(data.has("success") && data.has("data")){
                    if(!data.getBoolean("success")){
                        if(data.has("errorMsg")){
                            errorMsg = data.getString("errorMsg");
                        }

                        if(TextUtils.isEmpty(errorMsg)){
                            return result;
                        }
                    }
                    result = errorMsg;
                }
            } catch (JSONException e) {
                result = errorMsg;
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Put passes true and Cancel passes false; the query listeners never post this event.
     */
    void dispatchBlockUserEvent(String userId,boolean isBlack){
        Map<String,Object> map = new HashMap<>();
        map.put("userId",userId);
        map.put("isBlockAction",isBlack);
        LiquidUEEngine.getInstance().postEvent(new LueEvent("block_user_event", map));
    }

}
