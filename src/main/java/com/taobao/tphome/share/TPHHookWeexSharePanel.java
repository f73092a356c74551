/*
 * Weex share panel that reorders the channel list the same way as the native panel and prepares a
 * listener for falling back to the native panel. renderSharePanel stores that listener only when
 * both content and a share activity exist. getDowngradeListener returns the last stored listener,
 * or null if none was ever built. When the listener fires, it closes the inherited mSharePanel and
 * asks TPHShareEngine to render a TPHHookNativeSharePanel with the same channels and content.
 */
package com.taobao.tphome.share;

import android.app.Activity;
import android.support.annotation.Keep;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.ui.engine.weex.WeexPanelEngine;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.sharepanel.weex.WeexSharePanel;
import com.ut.share.business.ShareBusiness;

import java.util.ArrayList;

/**
 * 置顶小二渠道并可降级为原生面板的Weex分享面板
 */
@Keep
public class TPHHookWeexSharePanel extends WeexSharePanel {

    public transient static volatile IpChange $ipChange;
    /**
     * Written only by renderSharePanel and read through getDowngradeListener.
     */
    private WeexPanelEngine.DowngradeListener hookDowngradeListener;

    public TPHHookWeexSharePanel(String bizType) {
        super(bizType);
    }

    /**
     * 置顶小二分享渠道
     */
    public void initPanelData(TBShareContent tbShareContent, PanelInitData panelInitData, boolean isNormalChannel, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initPanelData.(Lcom/taobao/share/globalmodel/TBShareContent;Lcom/taobao/tao/channel/a;ZLjava/lang/String;)V", new Object[]{this, tbShareContent, panelInitData, new Boolean(isNormalChannel), name});
            return;
        }
        // The reorder comes before super.initPanelData, so the base class gets the reordered
        // channels.
        ShareUtils.moveAdviserToFront(panelInitData.getChannels());
        super.initPanelData(tbShareContent, panelInitData, isNormalChannel, name);
    }

    public void renderSharePanel(ArrayList<String> shareChannels, TBShareContent content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("renderSharePanel.(Ljava/util/ArrayList;Lcom/taobao/share/globalmodel/TBShareContent;)V", new Object[]{this, shareChannels, content});
            return;
        }
        // The listener is built only if both the content and the current share activity are
        // non-null; otherwise the field keeps its previous value.
        Activity activity = ShareBusiness.getInstance().getShareActivity();
        if (content != null && activity != null) {
            hookDowngradeListener = new WeexPanelEngine.DowngradeListener(){
                public transient static volatile IpChange $ipChange;
                @Override
                public void onDowngrade() {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }
                    // mSharePanel comes from the base class and may be null, in which case nothing
                    // is closed before the native panel is rendered.
                    if (mSharePanel != null) {
                        mSharePanel.close();
                    }
                    // Reuses the channel list and content captured from this render call, so the
                    // native panel gets the same input as the Weex one.
                    TPHShareEngine.getInstance().downgradeSharePanel(shareChannels, content);
                }
            };
        }
        // The listener is assigned before super.renderSharePanel runs, so a getDowngradeListener
        // call made during the base render already sees it.
        super.renderSharePanel(shareChannels, content);
    }

    /**
     * Returns null until a render with non-null content and activity has happened.
     */
    public WeexPanelEngine.DowngradeListener getDowngradeListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (WeexPanelEngine.DowngradeListener) ipChange.ipc$dispatch("getDowngradeListener.()Lcom/taobao/share/ui/engine/weex/b$a;", new Object[]{this});
        }
        return hookDowngradeListener;
    }
}
