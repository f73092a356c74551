// Stand-in for the share SDK's Weex share panel (com.taobao.tao.sharepanel.weex.WeexSharePanel): there is no Weex panel renderer here, so rendering downgrades at once through the downgrade hook, or shares directly without one.
package com.taobao.tao.sharepanel.weex;

import com.taobao.share.globalmodel.TBShareContent;
import com.taobao.share.ui.engine.weex.WeexPanelEngine;
import com.taobao.tao.channel.PanelInitData;
import com.taobao.tao.channel.ShareChannelEngine;

import java.util.ArrayList;

import app.support.BaseSharePanel;

public class WeexSharePanel extends BaseSharePanel {

    protected final String bizType;
    protected PanelHandle mSharePanel;
    protected TBShareContent shareContent;
    protected PanelInitData panelInitData;

    public WeexSharePanel(String bizType) {
        this.bizType = bizType;
    }

    public void initPanelData(TBShareContent content, PanelInitData panelInitData, boolean isNormalChannel, String name) {
        this.shareContent = content;
        this.panelInitData = panelInitData;
    }

    public void renderSharePanel(ArrayList<String> shareChannels, TBShareContent content) {
        this.shareContent = content;
        mSharePanel = new PanelHandle();
        WeexPanelEngine.DowngradeListener listener = getDowngradeListener();
        if (listener != null) {
            listener.onDowngrade();
        } else {
            new ShareChannelEngine().doShare(shareChannels, content);
        }
    }

    public WeexPanelEngine.DowngradeListener getDowngradeListener() {
        return null;
    }

    /** The shown panel. */
    public static class PanelHandle {
        private boolean closed;

        public void close() {
            closed = true;
        }

        public boolean isClosed() {
            return closed;
        }
    }
}
