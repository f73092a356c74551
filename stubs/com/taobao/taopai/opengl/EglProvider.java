// Stand-in for the GL engine's source of EGL displays and contexts (com.taobao.taopai.opengl.EglProvider).
package com.taobao.taopai.opengl;

public interface EglProvider {
}
