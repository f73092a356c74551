package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

/**
 * One expression of a package: its preview picture and its full (possibly animated) picture, each a local file path
 * or a url.
 */
public class Expression {

    private String previewPath;
    private String dynamicPath;

    public String getDynamicPath() {
        return dynamicPath;
    }

    public void setDynamicPath(String dynamicPath) {
        this.dynamicPath = dynamicPath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
