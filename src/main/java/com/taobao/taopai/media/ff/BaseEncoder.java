/*
 * Base encoder whose constructor obtains its native handle from nCreateEncoder.
 */
package com.taobao.taopai.media.ff;

abstract class BaseEncoder extends CodecContext {

	protected BaseEncoder(int type, int id, String name) {
		this.handle = nCreateEncoder(type, id, name);
	}
}
