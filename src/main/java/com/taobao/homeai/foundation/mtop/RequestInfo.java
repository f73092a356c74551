/*
 * Holds a code with title, subtitle and detail text, built through RequestInfoFactory.create. The
 * constructor turns null or empty strings into "", so newly created fields are never null.
 */
package com.taobao.homeai.foundation.mtop;

import android.text.TextUtils;

public class RequestInfo {
    public int code;
    public String title;
    public String subtitle;
    public String detail;

    private RequestInfo(int code, String title, String subtitle, String detail) {
        this.code = code;
        this.title = TextUtils.isEmpty(title) ? "" : title;
        this.subtitle = TextUtils.isEmpty(subtitle) ? "" : subtitle;
        this.detail = TextUtils.isEmpty(detail) ? "" : detail;;
    }

    public static class RequestInfoFactory {
        public static RequestInfo create(int code, String title, String subtitle, String detail) {
            return new RequestInfo(code, title, subtitle, detail);
        }
    }
}
