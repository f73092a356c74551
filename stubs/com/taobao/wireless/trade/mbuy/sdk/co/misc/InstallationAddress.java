// Stand-in for the legacy buy SDK's installation address (com.taobao.wireless.trade.mbuy.sdk.co.misc.InstallationAddress):
// one way to have an item installed, with its name and picture.
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public class InstallationAddress {
    protected String name;
    protected String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
