/*
 * Serves the updateInfo bridge call. It parses the JSON parameters, binds userHomeVO to a house
 * info bean, and passes that bean with the saveToServer flag to the user info manager. Any other
 * action returns false and is left unhandled.
 */
package com.taobao.tphome.common.userinfo.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHHouseInfoVO;

public class TPHDecorInfoWVPlugin extends WVApiPlugin {

  private static final String ACTION_UPDATE_INFO = "updateInfo";
  private static final String TAG = "TPHDecorInfo";

  @Override
  public boolean execute(String action, String params, WVCallBackContext callback) {
    boolean ret = false;
    switch (action) {
      case ACTION_UPDATE_INFO:
        ret = true;
        handleUpdateInfo(params, callback);
        break;
      default:
        break;
    }
    return ret;
  }

  private void handleUpdateInfo(String params, WVCallBackContext callback) {
    WVResult wvResult = new WVResult();
    try {
      JSONObject jsonObject = JSON.parseObject(params);
      if (jsonObject != null) {
        // getBooleanValue yields false when the key is missing, so a server save happens only when
        // the page asks for it.
        boolean saveToServer = jsonObject.getBooleanValue("saveToServer");
        JSONObject userHomeJsonObject = jsonObject.getJSONObject("userHomeVO");
        if (userHomeJsonObject != null) {
          // Round-trips through a JSON string to bind the nested object onto the bean's fields.
          TPHHouseInfoVO tphHouseInfoVO = JSON
              .parseObject(JSON.toJSONString(userHomeJsonObject), TPHHouseInfoVO.class);
          UserInfoManager.getInstance().updateHouseInfo(saveToServer, tphHouseInfoVO);
        }
      }
    } catch (JSONException e) {
      callback.error();
      return;
    }
    // Also reached when params parse to null or lack userHomeVO, so success does not mean anything
    // was updated.
    callback.success(wvResult);
  }
}
