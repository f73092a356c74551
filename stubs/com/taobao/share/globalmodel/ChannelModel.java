// Stand-in for the share SDK's channel entry (com.taobao.share.globalmodel.ChannelModel).
package com.taobao.share.globalmodel;

public class ChannelModel {

    private String channelType;
    private String channelName;

    public ChannelModel(String channelType, String channelName) {
        this.channelType = channelType;
        this.channelName = channelName;
    }

    public String getChannelType() {
        return channelType;
    }

    public String getChannelName() {
        return channelName;
    }
}
