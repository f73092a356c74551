// Stand-in for the Taopai GL engine's offscreen buffer (com.taobao.taopai.opengl.GLBufferSink): a texture image that a
// drawer samples from.
package com.taobao.taopai.opengl;

public class GLBufferSink extends GLTextureImage {
}
