/*
 * Adds nothing to DataListener; any implementation is accepted wherever a DataListener is.
 */
package com.taobao.android.cmykit.liquid.network;

public interface ExtendedDataListener extends DataListener {
}
