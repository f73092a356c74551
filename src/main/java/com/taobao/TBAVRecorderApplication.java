/*
 * At application start, sets a TLog delegate for TaopaiLog, passes this application to
 * UploaderGlobal, and registers the Taopai Weex module and upload progress component. A
 * WXException from registration is printed, and startup goes on to the final log line.
 */
package com.taobao;

import android.app.Application;

import com.taobao.taopai.business.weex.TaopaiWeexModule;
import com.taobao.taopai.business.weex.TaopaiWeexUploadProgressView;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.uploader.export.UploaderGlobal;

import app.support.TaopaiLog;
import app.support.TaopaiTLogDelegate;

public class TBAVRecorderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TaopaiLog.setDelegate(new TaopaiTLogDelegate());

        UploaderGlobal.a(this);

        try {
            WXSDKEngine.registerModule("taopaiModule", TaopaiWeexModule.class);
            WXSDKEngine.registerComponent("tpProgressComponent", TaopaiWeexUploadProgressView.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        TaopaiLog.logError("TBAVRecorderApplication onCreate");
    }
}
