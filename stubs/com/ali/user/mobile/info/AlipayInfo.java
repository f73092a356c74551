// Stand-in for the user SDK's payment-device ids (com.ali.user.mobile.info.AlipayInfo): no device-security service here, so the ids stay empty.
package com.ali.user.mobile.info;

public class AlipayInfo {

    private static final AlipayInfo INSTANCE = new AlipayInfo();

    public static AlipayInfo getInstance() {
        return INSTANCE;
    }

    public String getApdid() {
        return "";
    }

    public String getApdidToken() {
        return "";
    }
}
