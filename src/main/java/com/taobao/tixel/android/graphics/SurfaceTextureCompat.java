/*
 * Delivers SurfaceTexture frame callbacks on a given Handler's thread. From API 23 the platform
 * overload that takes a Handler does this; on older releases the listener is wrapped so a frame
 * signalled on the handler's own thread is delivered at once and any other is posted to the
 * handler.
 */
package com.taobao.tixel.android.graphics;

import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;

import app.support.ThreadUtils;

public class SurfaceTextureCompat {

	public static void setFrameListener(SurfaceTexture tex, SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			tex.setOnFrameAvailableListener(listener, handler);
		} else {
			tex.setOnFrameAvailableListener(frame -> dispatchFrame(handler, listener, frame));
		}
	}

	private static void dispatchFrame(Handler handler, SurfaceTexture.OnFrameAvailableListener listener, SurfaceTexture frame) {
		if (ThreadUtils.isOnHandlerThread(handler)) {
			listener.onFrameAvailable(frame);
		} else {
			handler.post(() -> SurfaceTextureCompat.deliverFrame(listener, frame));
		}
	}

	private static void deliverFrame(SurfaceTexture.OnFrameAvailableListener listener, SurfaceTexture frame) {
		listener.onFrameAvailable(frame);
	}
}
