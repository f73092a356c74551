// Stand-in for the UC web view kernel (export API): settings of a web view, handed to the Android ones.
package com.uc.webview.export;

public class WebSettings {

    private final android.webkit.WebSettings settings;

    public WebSettings(android.webkit.WebSettings settings) {
        this.settings = settings;
    }

    public void setLoadWithOverviewMode(boolean b) { settings.setLoadWithOverviewMode(b); }
    public void setUseWideViewPort(boolean b) { settings.setUseWideViewPort(b); }
    public void setBuiltInZoomControls(boolean b) { settings.setBuiltInZoomControls(b); }
    public void setDisplayZoomControls(boolean b) { settings.setDisplayZoomControls(b); }
    public void setSupportZoom(boolean b) { settings.setSupportZoom(b); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean b) { settings.setJavaScriptCanOpenWindowsAutomatically(b); }
    public void setAllowFileAccess(boolean b) { settings.setAllowFileAccess(b); }
    public void setGeolocationEnabled(boolean b) { settings.setGeolocationEnabled(b); }
    public void setDomStorageEnabled(boolean b) { settings.setDomStorageEnabled(b); }
    public void setJavaScriptEnabled(boolean b) { settings.setJavaScriptEnabled(b); }
    public void setDatabaseEnabled(boolean b) { settings.setDatabaseEnabled(b); }
    public void setSavePassword(boolean b) { settings.setSavePassword(b); }
    public String getUserAgentString() { return settings.getUserAgentString(); }
    public void setUserAgentString(String ua) { settings.setUserAgentString(ua); }
    public void setSaveFormData(boolean b) { settings.setSaveFormData(b); }
    public void setGeolocationDatabasePath(String path) { settings.setGeolocationDatabasePath(path); }
    public void setNeedInitialFocus(boolean b) { settings.setNeedInitialFocus(b); }
}
