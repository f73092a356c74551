// Stand-in for the share SDK's channel component (com.taobao.share.ui.engine.structure.ChannelComponent): a panel entry that shares to one channel.
package com.taobao.share.ui.engine.structure;

import com.taobao.share.globalmodel.ShareComponent;
import com.taobao.share.globalmodel.ShareData;

public class ChannelComponent extends ShareComponent {

    public ChannelComponent(String type, ShareData shareData) {
        super(type, shareData);
    }
}
