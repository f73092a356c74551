// Stand-in for the share SDK's per-share data (com.taobao.share.globalmodel.ShareData): the content being shared.
package com.taobao.share.globalmodel;

public class ShareData {

    private TBShareContent content;

    public ShareData(TBShareContent content) {
        this.content = content;
    }

    public TBShareContent getContent() {
        return content;
    }
}
