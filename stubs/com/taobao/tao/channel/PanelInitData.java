// Stand-in for the share SDK's panel set-up data (com.taobao.tao.channel.PanelInitData): the channels the panel lists.
package com.taobao.tao.channel;

import com.taobao.share.globalmodel.ChannelModel;

import java.util.ArrayList;
import java.util.List;

public class PanelInitData {

    private List<ChannelModel> channels = new ArrayList<>();

    public List<ChannelModel> getChannels() {
        return channels;
    }

    public void setChannels(List<ChannelModel> channels) {
        this.channels = channels;
    }
}
