/*
 * Tag type whose handle method receives a media input port.
 */
package com.taobao.taopai.mediafw;

public interface MediaFrameHandler extends MediaTag {
	void handle(MediaInputPort port);
}
