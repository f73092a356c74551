// Stand-in for the mini-app engine (Triver kit, a host this build has not): what an error page shows: titles, icon, the
// error and an optional button (a URL to open, or going back).
package com.alibaba.triver.kit.api.model;

public class ErrorInfo {

    public enum buttonActionType {
        back,
        open
    }

    public String errorCode;
    public String errorMsg;
    public String title;
    public String subTitle;
    public String iconUrl;
    public String buttonText;
    public String buttonUrl;
    public buttonActionType buttonAction;
}
