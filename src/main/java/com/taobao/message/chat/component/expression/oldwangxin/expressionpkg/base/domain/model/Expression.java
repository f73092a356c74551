package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

/**
 * One expression of a package: its preview picture, a local file path or a url.
 */
public class Expression {

    private String previewPath;

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
