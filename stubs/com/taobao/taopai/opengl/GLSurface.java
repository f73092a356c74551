// Stand-in for the Taopai GL engine's window surface (com.taobao.taopai.opengl.GLSurface): the context's default
// surface, held by GL nodes; with no EGL here it carries nothing.
package com.taobao.taopai.opengl;

public class GLSurface {
}
