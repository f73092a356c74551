/*
 * Implements SurfaceHolder over a Surface that subclasses supply through replaceSurface, which
 * drives the registered callbacks through destroyed, created and changed. Canvas locking goes
 * straight to the current surface; size, format, type and screen-on requests are ignored and the
 * frame is reported as null.
 */
package app.support;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;

public abstract class SurfaceHolderBase
	implements SurfaceHolder
{
	/**
	 * Kept in registration order; adding a callback twice makes it fire twice.
	 */
	private final ArrayList<Callback> callbacks = new ArrayList<>();
	private Surface surface;

	@Override
	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	@Override
	public void removeCallback(Callback callback) {
		callbacks.remove(callback);
	}

	protected void replaceSurface(Surface newSurface, int format, int width, int height) {
		if (null != surface) {
			// Iterating a copy lets a callback add or remove callbacks while it is being notified.
			for (Callback callback : new ArrayList<>(callbacks)) {
				callback.surfaceDestroyed(this);
			}

			// Callbacks hear surfaceDestroyed before the old surface is released, so they can stop
			// drawing to it first.
			surface.release();
		}

		this.surface = newSurface;

		if (null != this.surface) {
			for (Callback callback : new ArrayList<>(callbacks)) {
				callback.surfaceCreated(this);
			}

			for (Callback callback : callbacks) {
				// Only a positive size triggers surfaceChanged; CameraSurfaceHolder passes 0x0 and
				// gets created alone.
				if (width > 0 && height > 0) {
					callback.surfaceChanged(this, format, width, height);
				}
			}
		}
	}

	@Override
	public Canvas lockCanvas() {
		return lockCanvas(null);
	}

	@Override
	public Canvas lockCanvas(Rect rect) {
		// Needs a current surface; with none set this dereferences null.
		return surface.lockCanvas(rect);
	}

	@Override
	public void unlockCanvasAndPost(Canvas canvas) {
		surface.unlockCanvasAndPost(canvas);
	}

	@Override
	public Surface getSurface() {
		return surface;
	}

	@Override
	public Rect getSurfaceFrame() {
		return null;
	}

	@Override
	public boolean isCreating() {
		// inaccurate;
		// we don't support creating state.
		return false;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setType(int type) {
	}

	@Override
	public void setFixedSize(int width, int height) {
	}

	@Override
	public void setSizeFromLayout() {
	}

	@Override
	public void setFormat(int format) {
	}

	@Override
	public void setKeepScreenOn(boolean screenOn) {
	}
}
