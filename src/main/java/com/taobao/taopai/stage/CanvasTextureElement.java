/*
 * Turns Canvas drawing into a GL external texture. Subclasses draw into a Surface over a
 * SurfaceTexture bound to a generated texture name. Each frame-available callback on the given
 * handler latches the image and passes the texture and its transform matrix to setTexture, marking
 * the element ready. On each value change, onUpdate runs first. A Surface is then created once a
 * positive size is known, and the canvas is redrawn only while the element is dirty.
 */
package com.taobao.taopai.stage;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLES10;
import android.opengl.GLES11Ext;
import android.os.Handler;
import android.view.Surface;

import com.taobao.tixel.android.graphics.SurfaceTextureCompat;

import app.support.Logger6;

public class CanvasTextureElement
	extends TextureElement
    implements SurfaceTexture.OnFrameAvailableListener
{
	private final Handler handler;

	private int width;
	private int height;

	/**
	 * Set by size changes and new surfaces, and cleared after a redraw.
	 */
	private boolean dirty;

	private Surface surface;
	private SurfaceTexture surfaceTexture;
	private int textureId;
	private final float[] transformMatrix = new float[16];

	public CanvasTextureElement(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Only a real change drops the surface. The next onValueChanged rebuilds it at the new size.
	 */
	public final void setSize(int width, int height) {
		if (this.width != width || this.height != height) {
			this.width = width;
			this.height = height;
			releaseSurface();
		}
	}

	/**
	 * glGenTextures needs a current GL context on this thread. The 720x1280 buffer size holds only
	 * until ensureSurface applies width and height.
	 */
	@Override
	protected final void onDestroy() {
		super.onDestroy();

		int[] id1 = new int[1];

		GLES10.glGenTextures(1, id1, 0);
		textureId = id1[0];


		SurfaceTexture surfaceTexture = new SurfaceTexture(textureId, true);
		this.surfaceTexture = surfaceTexture;
		surfaceTexture.setDefaultBufferSize(720 , 1280);
		SurfaceTextureCompat.setFrameListener(surfaceTexture, this, handler);

		releaseSurface();
	}

	/**
	 * Releases the surface, the SurfaceTexture and the texture name, which undoes what onDestroy
	 * created.
	 */
	@Override
	protected void onRemoveAllChildren() {
		releaseSurface();
		surfaceTexture.release();
		surfaceTexture = null;
		GLES10.glDeleteTextures(1, new int[] { textureId }, 0);
		clearBitmap();
		super.onRemoveAllChildren();
	}

    @Override
    protected final void onValueChanged(float t) {
		onUpdate(t);

		if (!ensureSurface()) {
			return;
		}

		if (!dirty) {
			return;
		}
		// An IllegalStateException from releasing the previous image is ignored so that the redraw
		// still happens.
		try {
		    surfaceTexture.releaseTexImage();
        } catch (IllegalStateException e) {
		    // ignored
        }
        nullResult();
		dirty = false;
		clearBitmap();
		// The element stays not ready until onFrameAvailable latches the newly drawn frame.
		setReadyState(false);
	}

	private void nullResult() {
		try {
			final Canvas canvas = surface.lockCanvas(null);
			try {
				onDrawCanvas(canvas);
			}
			finally {
				surface.unlockCanvasAndPost(canvas);
			}
		}
		catch (Throwable ex) {
			Logger6.error("CanvasElement", "", ex);
		}
	}

	protected void disposeNative() {
		dirty = true;
	}

	private void releaseSurface() {
		if (null != surface) {
			surface.release();
			surface = null;
		}
		dirty = true;
	}

	/**
	 * A Surface is created only when the SurfaceTexture exists and both dimensions are positive. A
	 * new surface is always marked dirty so that it gets drawn.
	 */
	private boolean ensureSurface() {
		if (null == surface) {
			if (null != surfaceTexture && width > 0 && height > 0) {
				surfaceTexture.setDefaultBufferSize(width , height);
				surface = new Surface(surfaceTexture);
				disposeNative();
			}
		}
		return null != surface;
	}

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
    	updateTexture();
    }

	private void updateTexture() {
		if (null == surfaceTexture) {
			return;
		}
		// updateTexImage binds to the active texture unit, so unit 0 is selected first.
		GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
		surfaceTexture.updateTexImage();
		surfaceTexture.getTransformMatrix(transformMatrix);
		setTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId, transformMatrix);
		setReadyState(true);
	}

	protected void onUpdate(float t) {
	}

    protected void onDrawCanvas(Canvas canvas) {
	}
}
