/*
 * Native share panel that passes the channel list from PanelInitData through
 * ShareUtils.moveAdviserToFront, then lets the base NativeSharePanel initialise with that data.
 */
package com.taobao.tphome.share;

import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.sharepanel.normal.NativeSharePanel;

@Keep
public class TPHHookNativeSharePanel extends NativeSharePanel {

    public transient static volatile IpChange $ipChange;

    public void initPanelData(TBShareContent tbShareContent, PanelInitData panelInitData, boolean isNormalChannel, String shareBizType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initPanelData.(Lcom/taobao/share/globalmodel/TBShareContent;Lcom/taobao/tao/channel/a;ZLjava/lang/String;)V", new Object[]{this, tbShareContent, panelInitData, new Boolean(isNormalChannel), shareBizType});
            return;
        }
        // Runs before super.initPanelData, so the base class is handed panelInitData after the
        // reorder; a null panelInitData throws here.
        ShareUtils.moveAdviserToFront(panelInitData.getChannels());
        super.initPanelData(tbShareContent, panelInitData, isNormalChannel, shareBizType);
    }
}
