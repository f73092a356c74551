/*
 * Chat feature that, once mounted, asks InjectHelper to fill its annotated component field from
 * the group's runtime context and hands the result to OfficialMenuFeature$1.
 */
package com.taobao.message.official.component.menu;

import android.support.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.Component;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.official.OfficialFeedLayer;

/**
 * Puts the official account's bottom menu under each feed layer, as its footer, once the menu component is injected
 * (OfficialMenuFeature$1).
 */
@ExportExtension
public class OfficialMenuFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.official.menu";

    /**
     * Filled by InjectHelper.inject with the component exported under OfficialMenuComponent.NAME.
     */
    @Component(name = OfficialMenuComponent.NAME)
    public OfficialMenuComponent mMenuComponent;

    OfficialFeedLayer mOfficialFeedLayer;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        // The injection subscription is kept in mDisposables alongside the feature's other
        // subscriptions.
        mDisposables.add(InjectHelper.inject(this, componentGroup.getRuntimeContext()).subscribe(new OfficialMenuFeature$1(this)));
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
