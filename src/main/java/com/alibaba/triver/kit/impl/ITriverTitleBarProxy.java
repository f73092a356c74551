package com.alibaba.triver.kit.impl;

import com.alibaba.triver.kit.widget.action.PriMenu;

/**
 * The host's say in the mini-app title bar: the menu builder it wants the more-menu built with (null for the
 * default). Set through RVProxy.
 */
public interface ITriverTitleBarProxy {
    PriMenu.Builder getPriMenuBuilder();
}
