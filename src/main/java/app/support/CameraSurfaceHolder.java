/*
 * Presents a SurfaceTexture as a SurfaceHolder for camera preview, and carries a frame-info
 * consumer that is returned as the preview description. Setting a texture wraps it in a new
 * Surface and hands that to the base class on the main thread.
 */
package app.support;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.taobao.taopai.media.FrameInfo;
import com.taobao.tixel.api.android.camera.PreviewDescriptionProvider;

public class CameraSurfaceHolder
	extends SurfaceHolderBase
	implements PreviewDescriptionProvider
{
	/** surface changes are applied on the main thread */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private SurfaceTexture texture;
	private ValueConsumer<FrameInfo> sink;

	public void setTexture(SurfaceTexture texture) {
		// Stored at once on the caller's thread, so getTexture can return the new texture before
		// the surface swap has run.
		this.texture = texture;

		final Surface surface;

		if (texture != null) {
			surface = new Surface(texture);
		}
		else {
			// A null texture gives a null surface, which only tears down the current one.
			surface = null;
		}

		if (ThreadUtils.isOnHandlerThread(mainHandler)) {
			setSurfaceOnMain(surface);
		}
		else {
			mainHandler.post(() -> setSurfaceOnMain(surface));
		}
	}

	private void setSurfaceOnMain(final Surface surface) {
		// Zero sizes mean callbacks get created and destroyed but never surfaceChanged.
		replaceSurface(surface, 0, 0, 0);
	}

	public SurfaceTexture getTexture() {
		return texture;
	}

	public void setSink(ValueConsumer<FrameInfo> sink) {
		this.sink = sink;
	}

	@Override
	public ValueConsumer<FrameInfo> getPreviewDescription() {
		return sink;
	}
}
