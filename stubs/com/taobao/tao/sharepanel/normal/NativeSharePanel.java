// Stand-in for the share SDK's native share panel (com.taobao.tao.sharepanel.normal.NativeSharePanel): keeps the panel data and shares through the channel engine when rendered.
package com.taobao.tao.sharepanel.normal;

import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.channel.ShareChannelEngine;

import java.util.ArrayList;

import app.support.BaseSharePanel;

public class NativeSharePanel extends BaseSharePanel {

    protected TBShareContent shareContent;
    protected PanelInitData panelInitData;

    public void initPanelData(TBShareContent content, PanelInitData panelInitData, boolean isNormalChannel, String shareBizType) {
        this.shareContent = content;
        this.panelInitData = panelInitData;
    }

    public void renderSharePanel(ArrayList<String> shareChannels, TBShareContent content) {
        this.shareContent = content;
        new ShareChannelEngine().doShare(shareChannels, content);
    }
}
