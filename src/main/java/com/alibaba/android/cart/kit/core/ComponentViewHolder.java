/*
 * Base view holder that creates the view for one component data type and binds data to it, with an
 * optional ViewHolderFactory that can intercept each step. Call createView first, then bind,
 * refresh or unbind; bind checks the data's class against mDataClass before using the interceptor
 * or onBind. setHolderShowing hides the view by setting height 1 and zero margins, saving the old
 * values so showing restores them. unbind clears those saved values unless the view is currently
 * hidden.
 */
package com.alibaba.android.cart.kit.core;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.cart.kit.core.container.Container;
import com.taobao.wireless.trade.mcart.sdk.utils.CartPerformanceProfiler;

import app.support.Preconditions;

public abstract class ComponentViewHolder<VIEW_TYPE extends View, DATA_TYPE> {
    // 辅助字段,hold住引擎环境
    protected AbsCartEngine<?, ? extends Container<?>> mEngine;
    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected Resources mResources;
    // 持有的根节点的view
    protected VIEW_TYPE mRootView;
    // 绑定的数据
    protected DATA_TYPE mData;
    // 绑定的数据类型
    protected Class<? extends DATA_TYPE> mDataClass;
    // 基建化 eventCentr , 持有所有的event中心
    protected com.taobao.android.trade.event.d mEventCenter;

    // 缓存旧的数据
    protected int mLastHeight = DEFAULTVALUE;
    protected int mLastMarginTop = DEFAULTVALUE;
    protected int mLastMarginBottom = DEFAULTVALUE;
    /**
     * Sentinel meaning no layout value has been saved; setHolderShowing restores only fields that
     * differ from it.
     */
    private static final int DEFAULTVALUE = -100;

    /**
     * Only the first bind is timed and reported to CartPerformanceProfiler.
     */
    private boolean isFirst = true;

    /**
     * A flag recording if last LayoutParams has been set.
     */
    protected boolean lastLayoutParamasHasSet = false;

    /**
     * Obtained from the engine's ViewHolderFactoryProvider using the interceptor class passed to
     * the constructor.
     */
    protected ViewHolderFactory<VIEW_TYPE, DATA_TYPE> mViewHolderInterceptor;

    public ComponentViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Container<?>> engine,
                               Class<? extends DATA_TYPE> dataClass,
                               Class<? extends ComponentViewHolder<VIEW_TYPE, DATA_TYPE>> interceptorzClass) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mResources = context.getResources();

        mEngine = engine;
        mEventCenter = engine.getService(com.taobao.android.trade.event.d.class);

        mDataClass = dataClass;

        // An interceptor class requires a registered ViewHolderFactoryProvider; without one,
        // getService returns null and this line throws NullPointerException.
        if (interceptorzClass != null) {
            mViewHolderInterceptor = engine.getService(ViewHolderFactoryProvider.class).getFactory(
                    interceptorzClass);
        }
    }

    public ComponentViewHolder(@NonNull Context context, AbsCartEngine<?, ? extends Container<?>> engine,
                               Class<? extends DATA_TYPE> dataClass) {
        this(context, engine, dataClass, null);
    }

    /**
     * create view
     *
     * @param parent view holder所显示的位置,可以为空
     * @return VIEW_TYPE 返回创建的view
     */
    public final VIEW_TYPE createView(@Nullable ViewGroup parent) {
        // The interceptor's view is tried first and onCreateView is the fallback. mRootView is
        // never cleared, so a second call without an interceptor returns the existing view and
        // does not call onCreateView again.
        long startTime = System.currentTimeMillis();
        if (mViewHolderInterceptor != null) {
            mRootView = mViewHolderInterceptor.createView(parent);
        }
        // 拦截器未创建view时自行创建
        if (mRootView == null) {
            mRootView = onCreateView(parent);
        }

        // onViewCreated runs unless an interceptor exists and reports the view compatible;
        // onApplyStyle runs in every case.
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.isViewCompatible(mRootView)) {
            // 创建完成
            onViewCreated(mRootView);
        }

        // 需要在view创建成功之后加上显示上的一些处理
        onApplyStyle();
        long endTime = System.currentTimeMillis();
        CartPerformanceProfiler.add("createView",
                this.getClass().getSimpleName(), endTime - startTime, null);
        return mRootView;
    }

    /**
     * 绑定数据
     *
     * @param data 绑定的数据
     */
    public final void bind(@NonNull Object data) {
        long startTime = System.currentTimeMillis();
        // Subclasses of mDataClass are accepted: with mDataClass ChargeComponent, passing an
        // ActionBarComponent throws RuntimeException.
        Preconditions.checkNotNull(data, "Data must not be null!");
        if (mDataClass == null) {
            throw new RuntimeException("mDataClass must not be null");
        }
        if (!mDataClass.isAssignableFrom(data.getClass())) {
            throw new RuntimeException("Data must not be other types instead of " + mDataClass.getName());
        }
        mData = mDataClass.cast(data);

        mEngine.getService(CartMarker.class);

        // An interceptor whose bindHolder returns true takes over binding, and onBind is skipped.
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.bindHolder(this, mData)) {
            onBind(mData);
        }
        if (isFirst) {
            isFirst = false;
            long endTime = System.currentTimeMillis();
            CartPerformanceProfiler.add("bindData",
                    this.getClass().getSimpleName(), endTime - startTime, null);
        }
    }

    /**
     * 数据绑定处理
     */
    protected abstract void onBind(DATA_TYPE data);

    /**
     * 解除数据绑定
     */
    public final void unbind() {
        mEngine.getService(CartMarker.class);
        // onUnbind is skipped when the interceptor reports the holder compatible. The saved layout
        // values are reset unless the view is still hidden.
        if (mViewHolderInterceptor == null || !mViewHolderInterceptor.isHolderCompatible(this)) {
            onUnbind();
        }
        if (!lastLayoutParamasHasSet) {
            mLastHeight = DEFAULTVALUE;
            mLastMarginTop = DEFAULTVALUE;
            mLastMarginBottom = DEFAULTVALUE;
        }
    }

    /**
     * 刷新ViewHolder
     */
    public final void refresh() {
        // Rebinds the last data, which reruns the class check and the interceptor; does nothing
        // before the first bind.
        if (mData != null) {
            bind(mData);
        }
    }

    /**
     * 获取ViewHolder绑定的数据
     */
    public final DATA_TYPE getData() {
        return mData;
    }

    /**
     * 获取创建的View
     */
    public final VIEW_TYPE getView() {
        return mRootView;
    }

    /**
     * 获取engine
     */
    public final AbsCartEngine<?, ? extends Container<?>> getEngine() {
        return mEngine;
    }

    /**
     * 显示或隐藏view，隐藏时保存原有的高度和边距
     *
     * @param isToShow 是否显示
     */
    public void setHolderShowing(boolean isToShow) {
        // Only views whose layout params are MarginLayoutParams are changed; for any other view
        // the call does nothing.
        if (mRootView != null && mRootView.getLayoutParams() != null &&
                mRootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mRootView.getLayoutParams();
            if (isToShow) {
                // Only values that were saved are restored, so showing a view that was never
                // hidden leaves its layout params as they are.
                if (mLastHeight != DEFAULTVALUE) {
                    layoutParams.height = mLastHeight;
                }
                if (mLastMarginTop != DEFAULTVALUE) {
                    layoutParams.topMargin = mLastMarginTop;
                }
                if (mLastMarginBottom != DEFAULTVALUE) {
                    layoutParams.bottomMargin = mLastMarginBottom;
                }
                if (mRootView.getVisibility() != View.VISIBLE) {
                    mRootView.setVisibility(View.VISIBLE);
                }
                // Cleared so the next hide saves the then-current values again.
                lastLayoutParamasHasSet = false;
            } else {
                //Judge if the function setShowing(false) has been called before setShowing(true), as last
                // params are initially set as DEFAULT values, it would cause layout error.
                if (!lastLayoutParamasHasSet) {
                    mLastHeight = layoutParams.height;
                    mLastMarginTop = layoutParams.topMargin;
                    mLastMarginBottom = layoutParams.bottomMargin;
                    lastLayoutParamasHasSet = true;
                }
                layoutParams.height = 1;
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = 0;

                if (View.GONE != mRootView.getVisibility()) {
                    mRootView.setVisibility(View.GONE);
                }
            }
            // The changed params are set back on the view so the new size and margins take effect.
            mRootView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 创建view布局的接口，在这里定制自己的样式布局
     *
     * @param parent view holder显示的位置,可以为null
     */
    protected abstract VIEW_TYPE onCreateView(@Nullable ViewGroup parent);

    /**
     * create成功之后的回调接口
     *
     * @param view view创建成功之后,对view的一些轻量级操作放到此处
     */
    protected abstract void onViewCreated(@NonNull VIEW_TYPE view);

    /**
     * 创建成功之后,做一些样式上的处理
     */
    protected void onApplyStyle() {
    }

    /**
     * 取消绑定数据的处理
     */
    protected void onUnbind() {
    }
}
