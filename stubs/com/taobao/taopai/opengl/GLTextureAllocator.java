// Stand-in for the Taopai GL engine's texture allocator (com.taobao.taopai.opengl.GLTextureAllocator): makes render
// targets for surfaces and offscreen buffers; with no EGL here no GL object is made.
package com.taobao.taopai.opengl;

import android.view.Surface;

public class GLTextureAllocator {

    private final GLContext context;

    public GLTextureAllocator(GLContext context, Object options) {
        this.context = context;
    }

    public GLTexture createTexture(Surface surface) {
        return new GLTexture(surface);
    }

    /**
     * An offscreen buffer with a fresh texture name.
     */
    public GLBufferSink createBuffer(java.nio.ByteBuffer data) {
        GLBufferSink buffer = allocate(null);
        buffer.upload(data, data.remaining(), 0);
        return buffer;
    }

    /**
     * A texture from an image file, sized as the file's image; null when the file does not decode.
     */
    public GLTextureImage loadTexture(String path) {
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0) {
            return null;
        }
        GLTextureImage image = new GLTextureImage();
        image.textureId = GLTextureImage.nextName();
        image.width = options.outWidth;
        image.height = options.outHeight;
        image.source = path;
        return image;
    }

    public GLBufferSink allocate(Object settings) {
        GLBufferSink buffer = new GLBufferSink();
        buffer.textureId = GLTextureImage.nextName();
        return buffer;
    }
}
