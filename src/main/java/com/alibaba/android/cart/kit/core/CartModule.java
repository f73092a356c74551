/*
 * Base for cart feature modules tied to one engine. The constructor pulls the event center and
 * VenusService from the engine's service map and the context from its activity. prepare() and
 * prepare(params) forward to the subclass's startDR. showLoading and dismissLoading act on a
 * lazily created loading dialog only while SceneTrigger reports the given scene switched on.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;

import com.alibaba.android.cart.kit.core.container.Container;
import com.alibaba.android.cart.kit.protocol.trigger.IACKSwitch;
import com.alibaba.android.cart.kit.protocol.trigger.SceneTrigger;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeQueryBagListListener;

import app.support.LoadingDialog;
import app.support.ToastUtil;
import app.support.VenusService;

/**
 * 购物车模块基类，负责一些独立的购物车模块功能处理
 *
 */
public abstract class CartModule<PARAM_TYPE> {

    protected AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> mEngine;

    protected Context mContext;

    protected ModuleListenerBase mCartTradeModuleListener;

    protected LoadingDialog mProgressDialog;

    protected VenusService mVenusManager;

    protected com.taobao.android.trade.event.d mEventCenter;

    /**
     * 购物车模块基类构造方法
     *
     * @param engine                购物车引擎
     * @param cartTradeModuleListner 模块回调
     */
    public CartModule(AbsCartEngine<? extends CartAdapter2, ? extends Container<?>> engine, ModuleListenerBase cartTradeModuleListner) {
        // engine must be non-null; the services read here are null when not registered with the
        // engine.
        mEngine = engine;
        mEventCenter = mEngine.getService(com.taobao.android.trade.event.d.class);
        mContext = mEngine.getActivity();
        mVenusManager = mEngine.getService(VenusService.class);
        mCartTradeModuleListener = cartTradeModuleListner;
    }

    /**
     * 开始做一个model的初始化
     */
    public void prepare() {
        // Passes null as params, so startDR implementations must accept null.
        prepare(null);
    }

    /**
     * 开始做一个model的初始化
     *
     * @param params 参数
     */
    public void prepare(PARAM_TYPE params) {
        startDR(params);
    }

    /**
     * 子类重写, 开始做一个model的初始化
     *
     * @param params 参数
     */
    protected abstract void startDR(PARAM_TYPE params);

    /**
     * 显示loading
     *
     * @param scene
     */
    protected final void showLoading(IACKSwitch.Scene scene) {
        if (SceneTrigger.isSwitchOn(scene)) {
            // The dialog is created once and reused; if creation returned null, the next call
            // tries again.
            if (mProgressDialog == null) {
                mProgressDialog = ToastUtil.createLoadingDialog(mContext);
            }

            if (mProgressDialog != null) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * 隐藏loading
     *
     * @param scene
     */
    protected final void dismissLoading(IACKSwitch.Scene scene) {
        // Dismissal is gated by the same scene switch; when it is off, nothing is dismissed.
        if (SceneTrigger.isSwitchOn(scene)) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 设置回调
     *
     * @param listener
     */
    public void setCartTradeModuleListener(ModuleListenerBase listener) {
        mCartTradeModuleListener = listener;
    }

    /**
     * 异步数据加载之后的回调
     */
    public static abstract class ModuleListenerBase extends TradeQueryBagListListener {

    }
}
