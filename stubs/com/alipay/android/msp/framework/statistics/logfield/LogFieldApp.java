// Stand-in for the cashier SDK's app field (com.alipay.android.msp.framework.statistics.logfield.LogFieldApp):
// the calling app, from the order info and the running package.
package com.alipay.android.msp.framework.statistics.logfield;

import android.content.Context;

import com.alipay.android.msp.framework.helper.GlobalHelper;
import com.alipay.android.msp.utils.OrderInfoUtil;

public class LogFieldApp extends LogField {

    private String appId;
    private String packageName;

    public LogFieldApp() {
        super("app");
    }

    public static LogFieldApp analysis(String orderInfo) {
        LogFieldApp app = new LogFieldApp();
        app.appId = OrderInfoUtil.getValue(orderInfo, "app_id");
        Context context = GlobalHelper.getInstance().getContext();
        app.packageName = context == null ? null : context.getPackageName();
        return app;
    }

    @Override
    protected String[] values() {
        return new String[]{appId, packageName};
    }
}
