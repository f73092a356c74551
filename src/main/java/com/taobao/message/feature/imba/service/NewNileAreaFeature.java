/*
 * Adds a script-driven marketing area to a chat message flow, but only when a configured script
 * address is present. componentWillMount waits for both the DefaultFeedComponent message flow and
 * the injection of mNileComponent, then assembles that component with the address as its URL. Once
 * that succeeds, addHeaderAndFooter inserts a blank 60dp header and a footer frame that holds the
 * component's view. mMessageFlow, mHeaderView and mNileComponentView are shared across these
 * steps, and each view is created at most once.
 */
package com.taobao.message.feature.imba.service;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.message.x.decoration.operationarea.frame.FrameContract;

import io.reactivex.Observable;

/**
 * 官方客服--营销区域拓展--nile在独立的容器，独立Feature
 *
 */
@ExportExtension
public class NewNileAreaFeature extends ChatBizFeature {
    public static final String NAME = "extension.message.official.newNileArea";
    private View mHeaderView;
    @Component(name = "component.nile.official.container")
    public IComponentized mNileComponent;
    private MessageFlowComponent mMessageFlow;

    private FrameLayout mNileComponentView;

    private static final String COMPONENT_NILE_OFFICIAL_BANNER = "component.nile.official.container";
    private static final String TAG = "NewNileAreaFeature";
    private static final String ORANGE_KEY_NILE = "nileJSAddr";
    private static final String JSI_ADDR = "https://static.example/mpds/chat_service_official_area/0.0.1/bundle.js";

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // An absent or empty config value leaves the feature inert, with no subscription, header
        // or footer.
        String jsiAddr = ConfigCenterManager.getBusinessConfig(ORANGE_KEY_NILE, "");
        if (!TextUtils.isEmpty(jsiAddr)) {
            // zip emits only after both sources emit, and take(1) limits the message flow to one
            // emission, so assembly runs at most once. The subscription is held in mDisposables.
            mDisposables.add(Observable.zip(
                observeComponentById("DefaultFeedComponent", MessageFlowComponent.class).take(1),
                InjectHelper.inject(this, componentGroup.getRuntimeContext()),
                (mMessageFlow, result) -> {
                    this.mMessageFlow = mMessageFlow;
                    FrameContract.Props componentProps = new FrameContract.Props();
                    componentProps.setUrl(jsiAddr);
                    // The binder sets mNileComponent before its InjectResult reaches the zip, so
                    // the injected component is in place here.
                    componentGroup.assembleComponent(mNileComponent, componentProps);
                    return new Object();
                }
            ).subscribe(
                o -> {
                    addHeaderAndFooter();
                },
                error -> {
                    // Errors from either source or from assembly are only logged, and no header or
                    // footer is added.
                    MessageLog.e(TAG, error.toString());
                }));
        }
    }

    /**
     * The frame starts at MATCH_PARENT width and WRAP_CONTENT height. The height check below
     * replaces that with a fixed height once the component's view exists.
     */
    private synchronized void addMarketingArea(boolean addToFooter) {
        // 营销区域
        if (mNileComponentView == null) {
            mNileComponentView = new FrameLayout(mContext);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mNileComponentView.setLayoutParams(lp);
        }
        // The frame is added as a footer whenever addToFooter is true, and the only caller passes
        // true.
        if (addToFooter && mMessageFlow != null) {
            mMessageFlow.addFooterView(mNileComponentView);
        }
        if (mNileComponentView != null && mNileComponent != null && mNileComponent.getUIView() != null) {
            // WRAP_CONTENT is -2, so the first pass sets 125dp with 20dp bottom padding. Later
            // calls see a positive height and keep it.
            if (mNileComponentView.getLayoutParams().height <= 0) {
                //默认高度
                mNileComponentView.getLayoutParams().height = DisplayUtil.dip2px(125);
                mNileComponentView.setPadding(0, 0, 0, DisplayUtil.dip2px(20));
            }

            // The child-count check stops the component's view from being added to the frame
            // twice.
            if (mNileComponentView.getChildCount() == 0) {
                mNileComponentView.addView(mNileComponent.getUIView());
                MessageLog.e(TAG, "addMarketingArea 添加营销区");
            }
            // This relies on mMessageFlow, which the zip sets before this method is reached.
            mMessageFlow.scrollToBottom();
        }
    }

    private void addHeaderAndFooter() {
        // The header is created and added only once, because mHeaderView stays set afterwards.
        if (mHeaderView == null) {
            //header
            LinearLayout.LayoutParams blankHeaderLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(60));
            mHeaderView = new View(mContext);
            mHeaderView.setLayoutParams(blankHeaderLayoutParams);
            mMessageFlow.addHeaderView(mHeaderView);
        }
        //footer
        addMarketingArea(true);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
