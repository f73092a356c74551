/*
 * Posts one record as UTF-8 plain text to SDKConfig's log API in a synchronous call, and reports
 * whether the server answered 200.
 */
package com.alipay.android.msp.framework.statistics;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.utils.LogUtil;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Request;
import anetwork.channel.entity.e;
import anetwork.channel.h;
import anetwork.channel.http.a_2;

import java.nio.charset.StandardCharsets;

/**
 * Sends one formatted log record to the log API. A record that is not taken stays in its file for the next pass.
 */
public class LogUploadTask {

    public boolean request(String content) {
        // Without an application context nothing can be sent, so it reports failure.
        if (GlobalHelper.getInstance().getContext() == null) {
            return false;
        }
        try {
            ByteArrayEntry body = new ByteArrayEntry(content.getBytes(StandardCharsets.UTF_8));
            body.setContentType("text/plain");
            Request request = new e(SDKConfig.getLogAPI());
            request.setMethod("POST");
            request.setCharset("UTF-8");
            request.setBodyEntry(body);
            h response = new a_2(GlobalHelper.getInstance().getContext()).syncSend(request, null);
            // Only status 200 counts; any other code, redirects included, gives false.
            return response.getStatusCode() == 200;
        } catch (Throwable t) {
            LogUtil.printExceptionStackTrace(t);
            return false;
        }
    }
}
