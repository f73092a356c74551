/*
 * Generic handler type parameterized by response type, declaring no methods.
 */
package com.taobao.homeai.liquid_ext.network.core.mtop;

public interface ResponseHandler<T> {

}
