/*
 * Bridges a TextureView's SurfaceTexture to the SurfaceHolder interface: it listens to the view
 * and rebuilds the Surface when the texture appears or changes size. A fixed size from
 * setFixedSize overrides the view's size and is reapplied as the texture's buffer size.
 */
package app.support;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

public class TextureViewSurfaceHolder
	extends SurfaceHolderBase
	implements TextureView.SurfaceTextureListener
{
	/**
	 * Zero in either dimension means no fixed size.
	 */
	private int fixedWidth;
	private int fixedHeight;
	/**
	 * Size of the surface last built, used to skip rebuilds when the view reports the same size.
	 */
	private int currentWidth;
	private int currentHeight;
	private SurfaceTexture surfaceTexture;

	public TextureViewSurfaceHolder(TextureView t) {
		super();
		// Replaces any listener already set on the view.
		t.setSurfaceTextureListener(this);
	}

	@Override
	public void setFixedSize(int width, int height) {
		if (fixedWidth != width || fixedHeight != height) {
			fixedWidth = width;
			fixedHeight = height;

			// Before the texture exists the size is only stored, then applied once it becomes
			// available.
			if (null != surfaceTexture) {
				updateSurface(surfaceTexture, fixedWidth, fixedHeight);
			}
		}
	}

	private boolean hasFixedSize() {
		return (fixedWidth > 0 && fixedHeight > 0);
	}

	private void updateSurface(SurfaceTexture surfaceTexture, int width, int height) {
		this.currentWidth = width;
		this.currentHeight = height;
		// Buffer size is set before the new Surface wraps the texture, so callbacks get
		// surfaceChanged with these dimensions.
		surfaceTexture.setDefaultBufferSize(width, height);
		replaceSurface(new Surface(surfaceTexture), 0, width, height);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		this.surfaceTexture = surface;

		if (hasFixedSize()) {
			updateSurface(surface, fixedWidth, fixedHeight);
		}
		else {
			updateSurface(surface, width, height);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
		if (hasFixedSize()) {
			// With a fixed size the surface is kept and only the buffer size is set again; no
			// callbacks fire.
			surface.setDefaultBufferSize(fixedWidth, fixedHeight);
		}
		else if (width != currentWidth || height != currentHeight) {
			updateSurface(surfaceTexture, width, height);
		}
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Surface s = getSurface();
		replaceSurface(null, 0, 0, 0);
		if (s != null) {
			s.release();
		}
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		if (hasFixedSize()) {
			// Set again on every frame update so the fixed buffer size holds.
			surface.setDefaultBufferSize(fixedWidth, fixedHeight);
		}
	}
}
