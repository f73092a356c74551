/*
 * Builds share panels and the helper engines used by the share flow. `getSharePanel` picks a Weex
 * or native panel from `SharePanelSwitch` and records it weakly, so `getCurSharePanel` can return
 * the last built panel while it is still alive. `initHandlerMappings` installs a chain factory
 * that places `IHomeShareInterceptor` ahead of the default interceptors in every chain it creates.
 * Channel, long-picture and QR-scan engines are created fresh on each call. The biz engine
 * forwards generated password results to a new `ShareSdkListeners`.
 */
package com.taobao.homeai.share;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.share.taopassword.genpassword.model.PasswordGenResult;
import com.taobao.tao.Globals;
import com.taobao.tao.channel.ChannelEngine;
import com.taobao.tao.longpic.TaoLongPicEngine;
import com.taobao.tao.scancode.TaoQRCodeScanEngine;
import com.taobao.tao.sharepanel.normal.NativeSharePanel;
import com.taobao.tao.sharepanel.weex.WeexSharePanel;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import app.support.IHomeShareInterceptor;
import app.support.ShareChannelEngine;
import app.support.QRCodeScanEngine;
import app.support.ShareBizEngine;
import app.support.ShareEngine;
import app.support.SharePanel;
import app.support.LongPicEngine;
import app.support.ShareHandlerMappings;
import app.support.SharePanelSwitch;
import app.support.DefaultShareHandlerMappings;
import app.support.ShareSdkListeners;
import app.support.HandlerChain;
import app.support.BaseSharePanel;

public class IHomeShareEngine implements Serializable, ShareEngine {
    public static transient volatile/* synthetic */ IpChange $ipChange;

    /**
     * Written only by `getSharePanel`. The weak reference lets a panel that is no longer used
     * elsewhere be collected, after which `getCurSharePanel` returns null.
     */
    private WeakReference<BaseSharePanel> mCurSharePanel;

    public IHomeShareEngine() {
        // Runs during construction, so any `$ipChange` object already set also receives this call.
        init();
    }

    private void init() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("init.()V", new Object[]{this});
            return;
        }
        initWeiChat();
    }

    private void initWeiChat() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initWeiChat.()V", new Object[]{this});
            return;
        }
        Globals.getApplication();
    }

    @Override
    public SharePanel getSharePanel() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (SharePanel)$ipChange.ipc$dispatch("getSharePanel.()Ltb/dsa;", new Object[]{this});
        }
        SharePanel mSharePanel;
        // The switch is read on every call, so consecutive calls may yield different panel types.
        // Each call also replaces the recorded panel, so only the newest one is returned by
        // `getCurSharePanel`.
        if (SharePanelSwitch.isWeexPanelEnabled()){
            mSharePanel = new WeexSharePanel(SharePanelSwitch.getContext());
            // The cast requires both panel classes to extend `BaseSharePanel`; otherwise it throws
            // `ClassCastException`.
            mCurSharePanel = new WeakReference<>((BaseSharePanel) mSharePanel);
        }else{
            mSharePanel = new NativeSharePanel();
            mCurSharePanel = new WeakReference<>((BaseSharePanel) mSharePanel);
        }
        return mSharePanel;
    }

    public class InterceptorMapping extends DefaultShareHandlerMappings.ChainFactory {
        public transient volatile/* synthetic */ IpChange $ipChange;

        /**
         * With a private constructor, instances are created only inside this engine, in
         * `initHandlerMappings`; being an inner class, each one is tied to an engine instance.
         */
        private InterceptorMapping() {
            super();
        }

        @Override
        public HandlerChain createChain(DefaultShareHandlerMappings mappings) {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (HandlerChain)$ipChange.ipc$dispatch("a.(Ltb/dwo;)Ltb/dww;", new Object[]{this, mappings});
            }
            // The default chain is built first so that inserting at index 0 places the custom
            // interceptor ahead of all default interceptors.
            HandlerChain chain = super.createChain(mappings);
            // the app's own interceptor runs before the default ones
            chain.getHandlerInterceptors().add(0, new IHomeShareInterceptor(mappings));
            return chain;
        }
    }

    @Override
    public BaseSharePanel getCurSharePanel() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (BaseSharePanel)$ipChange.ipc$dispatch("getCurSharePanel.()Ltb/ebh;", new Object[]{this});
        }
        // Returns null both before any panel has been built and after the last one has been
        // collected.
        if (mCurSharePanel == null || mCurSharePanel.get() == null) {
            return null;
        }
        return mCurSharePanel.get();
    }

    @Override
    public void initHandlerMappings(ShareHandlerMappings mappings) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initHandlerMappings.(Ltb/dsg;)V", new Object[]{this, mappings});
            return;
        }
        // Only `DefaultShareHandlerMappings` is accepted; any other `ShareHandlerMappings`
        // implementation throws `ClassCastException` here.
        DefaultShareHandlerMappings hm = ((DefaultShareHandlerMappings) mappings);
        // Replaces any earlier factory, so every chain created afterwards starts with
        // `IHomeShareInterceptor`.
        hm.chainFactory = new InterceptorMapping();
    }

    @Override
    public ShareChannelEngine getChanelEngine() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareChannelEngine)$ipChange.ipc$dispatch("getChanelEngine.()Ltb/drw;", new Object[]{this});
        }
        // A new instance on every call; nothing is cached between calls.
        return new ChannelEngine();
    }

    @Override
    public LongPicEngine getTLongPicEngine() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (LongPicEngine)$ipChange.ipc$dispatch("getTLongPicEngine.()Ltb/dsb;", new Object[]{this});
        }
        return  new TaoLongPicEngine();
    }

    @Override
    public QRCodeScanEngine getQRCodeScanEngine() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (QRCodeScanEngine)$ipChange.ipc$dispatch("getQRCodeScanEngine.()Ltb/drx;", new Object[]{this});
        }
        return new TaoQRCodeScanEngine();
    }

    @Override
    public ShareBizEngine getShareBizEngine() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (ShareBizEngine)$ipChange.ipc$dispatch("getShareBizEngine.()Ltb/dry;", new Object[]{this});
        }
        // Each call builds a new anonymous engine, and each password result is handled by a
        // freshly created `ShareSdkListeners`.
        return new ShareBizEngine() {
            public transient volatile/* synthetic */ IpChange $ipChange;

            @Override
            public void onPasswordGenerated(PasswordGenResult ctPasswordGenResult) {
                if ($ipChange != null && $ipChange instanceof IpChange) {
                    $ipChange.ipc$dispatch("a.(Lcom/taobao/share/taopassword/genpassword/model/a;)V", new Object[]{this, ctPasswordGenResult});
                    return;
                }
                new ShareSdkListeners().handlePasswordResult(ctPasswordGenResult);
            }
        };
    }

}
