/*
 * Single callback MemoryMonitor fires when memory is judged low.
 */
package com.youku.asyncview.core;

public interface LowMemoryListener {

	void onLowMemory();

}
