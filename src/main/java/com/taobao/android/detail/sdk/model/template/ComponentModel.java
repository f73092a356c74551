package com.taobao.android.detail.sdk.model.template;

/**
 * The detail template's component under the name the SDK's bottom-bar models take: the same
 * component (key, mapping, children, actions).
 */
public class ComponentModel extends com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel {
}
