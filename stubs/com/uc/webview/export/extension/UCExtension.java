// Stand-in for the UC web view kernel's extension API: per-view kernel switches (here whether the page is pre-rendered).
package com.uc.webview.export.extension;

public class UCExtension {
    private boolean preRender;

    public void setIsPreRender(boolean preRender) {
        this.preRender = preRender;
    }

    public boolean isPreRender() {
        return preRender;
    }
}
