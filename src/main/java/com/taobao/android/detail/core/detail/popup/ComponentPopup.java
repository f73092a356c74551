package com.taobao.android.detail.core.detail.popup;

import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * 按区（顶部、主区、底部）存放弹窗组件
 */
public class ComponentPopup extends PopupListHolder<IDMComponent> {

}
