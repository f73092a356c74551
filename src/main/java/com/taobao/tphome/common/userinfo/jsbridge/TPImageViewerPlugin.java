/*
 * Forwards a web page's show call to the native image viewer, passing the whole parameter object
 * and a starting index.
 */
package com.taobao.tphome.common.userinfo.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.support.ImageViewerLauncher;

public class TPImageViewerPlugin extends WVApiPlugin {

  public static final String NAME = "TPImageViewer";

  public static final String ACTION_SHOW = "show";

  @Override
  public boolean execute(String action, String params, WVCallBackContext callBackContext) {
    if (ACTION_SHOW.equals(action)) {
      try {
        JSONObject jsonObject = JSON.parseObject(params);
        // getIntValue returns 0 when currentIndex is missing.
        int currentIndex = jsonObject.getIntValue("currentIndex");
        ImageViewerLauncher.launch(jsonObject, currentIndex);
      } catch (Exception e) {
        e.printStackTrace();
        callBackContext.error(Log.getStackTraceString(e));
        return true;
      }
      callBackContext.success();
      return true;
    }
    return false;
  }
}
