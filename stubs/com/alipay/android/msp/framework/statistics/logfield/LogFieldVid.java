// Stand-in for the cashier SDK's view-id field (com.alipay.android.msp.framework.statistics.logfield.LogFieldVid):
// the ids of the views shown since the last submit.
package com.alipay.android.msp.framework.statistics.logfield;

import android.text.TextUtils;

public class LogFieldVid extends LogField {

    private static final StringBuffer vids = new StringBuffer();
    private final String value;

    public LogFieldVid() {
        super("vid");
        value = vids.toString();
    }

    public static void appendLogVid(String vid) {
        if (!TextUtils.isEmpty(vid)) {
            vids.append(vids.length() > 0 ? "|" : "").append(vid);
        }
    }

    public static void resetLogVid() {
        vids.setLength(0);
    }

    @Override
    protected String[] values() {
        return new String[]{value};
    }
}
