/*
 * Handles the result of the item detail request as a raw JSON string. On success it starts a
 * background thread that saves the shop name to local preferences. On the calling thread it
 * re-parses the same string and passes the re-serialized JSON to the callback, then commits an
 * alarm tagged with the item id. On failure it forwards the response's codes and message to the
 * callback and commits an alarm with the same values. Call setItemId before a result arrives so
 * that both alarms carry the id.
 */
package com.taobao.tphome.detail.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.open.DetailDataCallback;
import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.homeai.foundation.alarm.AlarmUtil;

import java.util.HashMap;

import mtopsdk.mtop.domain.MtopResponse;

import app.support.ChatPrefs;

public class DetailRequestListener implements MtopRequestListener<String> {
  private Context context;
  private DetailDataCallback callback;
  private String itemId;

  public DetailRequestListener(Context context, DetailDataCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * The item id is used only in alarm reports; it stays null if this is never called.
   */
  public void setItemId(String itemId) {
    this.itemId = itemId;
  }

  @Override
  public void onSuccess(final String temp) {
    // 在后台线程中把店铺名写入本地存储
    new Thread(new Runnable() {
      @Override
      public void run() {
        final String json = temp;
        JSONObject jsonObject = JSON.parseObject(json, JSONObject.class);
        JSONObject data = jsonObject != null ? jsonObject.getJSONObject("data") : null;
        JSONObject seller = data != null ? data.getJSONObject("seller") : null;
        // A missing data or seller object, or a missing shopName, all end up as an empty string,
        // so a value is always written.
        String shopName = seller != null ? seller.getString("shopName") : "";
        String name = shopName != null ? shopName : "";
        // Passes the application context to storage, not the context held by this listener.
        ChatPrefs.saveString(context.getApplicationContext(), "shopName", name);
      }
    }, "detail-writesp").start();

    // This second parse runs on the calling thread, independently of the background thread, so the
    // callback does not wait for the preference write.
    JSONObject jsonObject = JSON.parseObject(temp, JSONObject.class);
    callback.onSuccess(jsonObject.toJSONString(), null);
    AlarmUtil.commitXflushAlarm("Page_Detail", "Detail_Exception", "20051", itemId, null);
  }

  @Override public void onFailure(MtopResponse mtopResponse) {
    callback.onFailure(mtopResponse.getResponseCode(), mtopResponse.getRetCode(), mtopResponse.getRetMsg());
    HashMap<String, String> params = new HashMap<String, String>();
    params.put("errorCode", mtopResponse.getRetCode());
    params.put("errorMsg", mtopResponse.getRetMsg());
    params.put("itemId", itemId);
    AlarmUtil.commitXflushAlarm("20050", mtopResponse.getRetCode(), params);
  }
}
