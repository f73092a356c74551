// Stand-in for the file kit's preview answer: the preview page's URL, or the tip of what went wrong.
package com.taobao.message.filetransfer.base.domain.model.response;

public class ResponseGetPreviewUrl {
    private final String url;
    private final String errorTip;

    public ResponseGetPreviewUrl(String url, String errorTip) {
        this.url = url;
        this.errorTip = errorTip;
    }

    public String getUrl() {
        return url;
    }

    public String getErrorTip() {
        return errorTip;
    }
}
