/*
 * Empty interface: it declares no methods or constants.
 */
package com.taobao.android.detail.protocol.adapter.optional;

public interface OptionalSupport {

}
