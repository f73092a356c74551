package com.taobao.android.detail.sdk.vmodel.desc;

/**
 * Extra settings of a description component.
 */
public class ComponentExtra {
}
