/*
 * Tag type that reports readiness and can be executed.
 */
package com.taobao.taopai.mediafw;

public interface MediaProcessor extends MediaTag {

	boolean isReady();

	void execute();
}
