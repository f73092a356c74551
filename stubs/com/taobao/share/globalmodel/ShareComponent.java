// Stand-in for the share SDK's panel component (com.taobao.share.globalmodel.ShareComponent): a typed entry of the share panel with the share data.
package com.taobao.share.globalmodel;

public class ShareComponent {

    private final String type;
    private final ShareData shareData;

    public ShareComponent(String type, ShareData shareData) {
        this.type = type;
        this.shareData = shareData;
    }

    public String getType() {
        return type;
    }

    public ShareData getShareData() {
        return shareData;
    }
}
