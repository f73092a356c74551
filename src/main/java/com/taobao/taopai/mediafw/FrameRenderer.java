package com.taobao.taopai.mediafw;

import com.taobao.taopai.opengl.GLContext;
import com.taobao.taopai.opengl.GLTextureImage;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.ref.PooledRef;

public interface FrameRenderer {
	/**
	 * Rendering the incoming {@link GLTextureImage} to the current GL Context.
	 *
	 * @param ref         the frame being rendered
	 * @param presentTime the presentation time of the frame
	 */
	void renderFrame(GLContext context, @PassRef PooledRef<GLTextureImage> ref, long presentTime);
}
