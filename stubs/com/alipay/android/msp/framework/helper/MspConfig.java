// Stand-in for the cashier SDK's configuration (com.alipay.android.msp.framework.helper.MspConfig): where the pay
// logs are kept.
package com.alipay.android.msp.framework.helper;

import android.content.Context;

import java.io.File;

public class MspConfig {

    private static final MspConfig INSTANCE = new MspConfig();

    public static MspConfig getInstance() {
        return INSTANCE;
    }

    public String getLogsPath() {
        Context context = GlobalHelper.getInstance().getContext();
        File root = context == null ? new File(System.getProperty("java.io.tmpdir")) : context.getFilesDir();
        return new File(root, "msp/logs").getPath();
    }
}
