/*
 * Opens a troubleshooter page when the user types one exact keyword, but only after a probe image
 * from remote config has loaded. prefetchConfigImage reads an image URL from remote config and
 * starts a fetch. The fetch's success and failure listeners set the shared troubleshooterEnabled
 * flag through setTroubleshooterEnabled. handleInput later checks the keyword, and
 * openTroubleshooter navigates only while that flag is true. Until a fetch succeeds, handleInput
 * returns false and the text is searched normally. Each method first hands the call to $ipChange
 * when that field holds a dispatcher.
 */
package com.taobao.tphome.search.search;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.b;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class SearchKeywordHandler {
    /**
     * When non-null, every method here forwards its arguments to this dispatcher and returns the
     * dispatcher's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Created eagerly, and the private constructor prevents any other instance, so every caller
     * shares this one flag.
     */
    private static SearchKeywordHandler instance = new SearchKeywordHandler();
    /**
     * Starts false, so the keyword is ignored until a probe fetch succeeds; a later failed fetch
     * sets it back to false.
     */
    private boolean troubleshooterEnabled = false;

    /**
     获取SearchKeywordHandler 的单例
     */
    public static SearchKeywordHandler getInstance() {
        IpChange change = $ipChange;
        return change instanceof IpChange?(SearchKeywordHandler)change.ipc$dispatch("a.()Lcom/taobao/tphome/search/search/a;", new Object[0]):instance;
    }
    /**
    监听搜索框输入word
     */
    public boolean handleInput(String content) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("a.(Ljava/lang/String;)Z", new Object[]{this, content})).booleanValue();
        } else if("@tppc@".equals(content)) {
            return this.openTroubleshooter();
        } else {
            return false;
        }
    }

    private SearchKeywordHandler() {
    }
    /**
    打开tppc 入口
     */
    private boolean openTroubleshooter() {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("c.()Z", new Object[]{this})).booleanValue();
        } else if(this.troubleshooterEnabled) {
            Nav.from(AppContext2.getApplication()).toUri("ihome://com.taobao.tools/troubleshooter");
            return true;
        } else {
            return false;
        }
    }
    /**
    配置图片预加载
     */
    public void prefetchConfigImage() {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            change.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            // The configured value is used when present, otherwise the built-in default URL. An
            // empty value skips the fetch and leaves the flag unchanged.
            String config = OrangeConfig.getInstance().getConfig("ihome_app_config", "innerNetFileUrlSearch", "http://cdn.example/tps/probe-60-60.png");
            if(TextUtils.isEmpty(config)) {
                return;
            }

            // the troubleshooter entry is only enabled when this image can be loaded
            b.h().a(config).succListener(new ImageEventListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(ImageEvent event) {
                    IpChange change = $ipChange;
                    return change instanceof IpChange?((Boolean)change.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, event})).booleanValue():this.onSuccess((ImageSuccessEvent)event);
                }

                public boolean onSuccess(ImageSuccessEvent succEvent) {
                    IpChange change = $ipChange;
                    if(change instanceof IpChange) {
                        return ((Boolean)change.ipc$dispatch("a.(Ltb/dog;)Z", new Object[]{this, succEvent})).booleanValue();
                    } else {
                        // The anonymous listener reaches the enclosing handler through
                        // SearchKeywordHandler.this and enables the keyword entry.
                        SearchKeywordHandler.setTroubleshooterEnabled(SearchKeywordHandler.this, true);
                        return true;
                    }
                }
            }).failListener(new ImageEventListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public boolean onHappen(ImageEvent event) {
                    IpChange change = $ipChange;
                    return change instanceof IpChange?((Boolean)change.ipc$dispatch("onHappen.(Ltb/dod;)Z", new Object[]{this, event})).booleanValue():this.onFailure((ImageFailEvent)event);
                }

                public boolean onFailure(ImageFailEvent failEvent) {
                    IpChange change = $ipChange;
                    if(change instanceof IpChange) {
                        return ((Boolean)change.ipc$dispatch("a.(Ltb/dnz;)Z", new Object[]{this, failEvent})).booleanValue();
                    } else {
                        // Disables the entry again, so whichever fetch finishes last decides the
                        // flag.
                        SearchKeywordHandler.setTroubleshooterEnabled(SearchKeywordHandler.this, false);
                        return false;
                    }
                }
            }).fetch();
        }
    }

    /**
     * Static setter used by both listeners; it returns the value it stored.
     */
    public static boolean setTroubleshooterEnabled(SearchKeywordHandler handler, boolean enabled) {
        IpChange change = $ipChange;
        if(change instanceof IpChange) {
            return ((Boolean)change.ipc$dispatch("a.(Lcom/taobao/tphome/search/search/a;Z)Z", new Object[]{handler, new Boolean(enabled)})).booleanValue();
        } else {
            handler.troubleshooterEnabled = enabled;
            return enabled;
        }
    }
}
