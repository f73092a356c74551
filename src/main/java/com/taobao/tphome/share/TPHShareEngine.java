/*
 * Singleton IShareEngine that chooses the share panel and supplies the share sub-engines.
 * getSharePanel creates a TPHHookWeexSharePanel when WeexPanelConfig enables it and a
 * TPHHookNativeSharePanel otherwise. downgradeSharePanel, which the Weex panel's listener calls,
 * renders a native panel directly. Both record the newest panel in a weak reference that
 * getCurSharePanel reads, so the engine does not keep a panel alive. The channel, long-picture and
 * QR-code engines are new objects on every call, and each password request gets a new
 * PasswordBizHandler.
 */
package com.taobao.tphome.share;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.globalmodel.TBShareContent;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.support.BaseSharePanel;
import app.support.IChannelEngine;
import app.support.IHandlerMappings;
import app.support.ILongPicEngine;
import app.support.IQRCodeScanEngine;
import app.support.IShareBizEngine;
import app.support.IShareEngine;
import app.support.ISharePanel;
import app.support.PasswordBizHandler;
import app.support.ShareHandlerMappings;
import app.support.WeexPanelConfig;

public class TPHShareEngine implements Serializable, IShareEngine {

    public transient static volatile IpChange $ipChange;
    /**
     * Weak, so this process-wide singleton does not keep the last panel from being collected;
     * replaced on every getSharePanel and downgradeSharePanel call.
     */
    private WeakReference<? extends BaseSharePanel> curSharePanelWeakRef;

    /**
     * INSTANCE is created the first time getInstance reads it, and class initialisation makes sure
     * only one instance exists.
     */
    public static class InstanceHolder {

        public transient static volatile IpChange $ipChange;
        public final static TPHShareEngine INSTANCE = new TPHShareEngine();
    }

    public static TPHShareEngine getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TPHShareEngine) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/tphome/share/TPHShareEngine;", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    private TPHShareEngine() {

    }

    @Override
    public void initHandlerMappings(IHandlerMappings handlerMappings) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("initHandlerMappings.(Ltb/dsg;)V", new Object[]{this, handlerMappings});
            return;
        }
        // Only a ShareHandlerMappings gets the InterceptorChainFactory; any other IHandlerMappings
        // implementation is left unchanged.
        if (handlerMappings instanceof ShareHandlerMappings) {
            ((ShareHandlerMappings) handlerMappings).interceptorFactory = new InterceptorChainFactory();
        }
    }

    @Override
    public ISharePanel getSharePanel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ISharePanel) ipChange.ipc$dispatch("getSharePanel.()Ltb/dsa;", new Object[]{this});
        }
        // The Weex flag and biz type are read on each call, so a configuration change applies to
        // the next panel, and a new panel object is made every time.
        if (WeexPanelConfig.isWeexPanelEnabled()) {
            String bizType = WeexPanelConfig.getBizType();
            TPHHookWeexSharePanel sharePanel = new TPHHookWeexSharePanel(bizType);
            this.curSharePanelWeakRef = new WeakReference(sharePanel);
            return sharePanel;
        }
        TPHHookNativeSharePanel sharePanel = new TPHHookNativeSharePanel();
        this.curSharePanelWeakRef = new WeakReference(sharePanel);
        return sharePanel;
    }

    public Object getCurSharePanel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ipChange.ipc$dispatch("getCurSharePanel.()Ljava/lang/Object;", new Object[]{this});
        }
        // Null before any panel has been made, and also once the referenced panel has been
        // garbage-collected.
        if (curSharePanelWeakRef == null) {
            return null;
        }
        return curSharePanelWeakRef.get();
    }

    public IChannelEngine getChanelEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IChannelEngine) ipChange.ipc$dispatch("getChanelEngine.()Ltb/drw;", new Object[]{this});
        }
        // Each call returns a new ShareChannel.
        return new ShareChannel();
    }

    @Override
    public ILongPicEngine getTLongPicEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ILongPicEngine) ipChange.ipc$dispatch("getTLongPicEngine.()Ltb/dsb;", new Object[]{this});
        }
        return new com.taobao.tao.longpic.LongPicEngine();
    }

    @Override
    public IQRCodeScanEngine getQRCodeScanEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IQRCodeScanEngine) ipChange.ipc$dispatch("getQRCodeScanEngine.()Ltb/drx;", new Object[]{this});
        }
        return new com.taobao.tao.scancode.QRCodeScanEngine();
    }

    @Override
    public IShareBizEngine getShareBizEngine() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (IShareBizEngine) ipChange.ipc$dispatch("getShareBizEngine.()Ltb/dry;", new Object[]{this});
        }
        // The anonymous engine keeps no state; each handlePassword call creates its own
        // PasswordBizHandler.
        return new IShareBizEngine() {
            public transient static volatile IpChange $ipChange;
            @Override
            public void handlePassword(com.taobao.share.taopassword.genpassword.model.PasswordModel command) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("a.(Lcom/taobao/share/taopassword/genpassword/model/a;)V", new Object[]{this, command});
                    return;
                }
                PasswordBizHandler handler = new PasswordBizHandler();
                handler.handlePassword(command);
            }
        };
    }

    public void downgradeSharePanel(ArrayList<String> shareChannels, TBShareContent content) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("downgradeSharePanel.(Ljava/util/ArrayList;Lcom/taobao/share/globalmodel/TBShareContent;)V", new Object[]{this, shareChannels, content});
            return;
        }
        // Builds and renders the native panel here instead of going through getSharePanel, so the
        // Weex flag is not checked and the fallback always yields a native panel.
        TPHHookNativeSharePanel sharePanel = new TPHHookNativeSharePanel();
        sharePanel.renderSharePanel(shareChannels, content);
        // The reference is updated only after rendering, so getCurSharePanel still returns the
        // previous panel until renderSharePanel returns.
        this.curSharePanelWeakRef = new WeakReference(sharePanel);
    }

}
