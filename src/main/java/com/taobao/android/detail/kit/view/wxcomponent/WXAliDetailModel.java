/*
 * A Weex module method, run on the UI thread, that posts a new RateKeywordEvent to the EventCenter
 * when the event name is "open_rate". Other names and the map are ignored.
 */
package com.taobao.android.detail.kit.view.wxcomponent;

import android.text.TextUtils;

import com.taobao.android.trade.event.EventCenter;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

import app.support.RateKeywordEvent;

public class WXAliDetailModel extends WXModule {

    @WXModuleAnno(runOnUIThread = true)
    public void postEventWithEventName(String eventName, Map map){
        if(TextUtils.equals(eventName, "open_rate")){
            RateKeywordEvent event = new RateKeywordEvent();
            EventCenter.getInstance(mWXSDKInstance.O()).post(event);
        }
    }

}
