/*
 * Supplies the purchase presenter with its data manager and callback dispatcher by overriding two
 * factory methods of PurchasePresenter, and passes the hosting Activity straight to the
 * superclass. Both overrides first check the static $ipChange hook and, when it is set, return
 * whatever ipc$dispatch yields instead of running their own body.
 */
package com.taobao.tphome.purchase;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.core.PurchasePresenter;

import app.support.CallbackDispatcher;
import app.support.DataManager;
import app.support.PurchaseCallbackHandler;
import app.support.TPHDataManager;

public class PurchaseEngine extends PurchasePresenter {

    public static transient volatile IpChange $ipChange;

    /**
     * Maps a superclass method name, by its hash, to a super call; no names are listed, so every
     * call throws InstantReloadException naming the string and its hash.
     */
    public static Object ipc$super(PurchaseEngine purchaseEngine, String str, Object... objArr) throws InstantReloadException {
        switch (str.hashCode()) {
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", new Object[]{str, Integer.valueOf(str.hashCode()), "com/taobao/tphome/purchase/a"}));
        }
    }

    @Override
    public DataManager b() {
        IpChange ipChange = $ipChange;
        return (DataManager) ((ipChange == null || !(ipChange instanceof IpChange)) ? new TPHDataManager(this) : ipChange.ipc$dispatch("b.()Ltb/ceu;", new Object[]{this}));
    }

    @Override
    public CallbackDispatcher h() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A new dispatcher is built on every call, with PurchaseCallbackHandler as its one
            // added handler.
            CallbackDispatcher dispatcher = new CallbackDispatcher(this);
            dispatcher.addHandler(new PurchaseCallbackHandler());
            return dispatcher;
        }
        return (CallbackDispatcher) ipChange.ipc$dispatch("h.()Ltb/cfo;", new Object[]{this});
    }

    public PurchaseEngine(Activity activity) {
        super(activity);
    }
}
