/*
 * Declares no methods; used as the type of the dialog helper's callback field.
 */
package com.taobao.android.detail.kit.view.widget.base;

public interface ConnectorErrorCallback {
}
