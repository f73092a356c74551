package com.taobao.android.detail.core.detail.popup;

import android.view.View;

import com.taobao.android.detail.core.open.ActivityComponent;

/**
 * NOTE: 传递 {@link ActivityComponent} 对象来统一配置参数
 */
public abstract class PopupComponent {

	/**
	 * 初始化所用参数的组装
	 */
	public abstract ActivityComponent getConfig();

	/**
	 * 施工
	 */
	public abstract View getView();
}
