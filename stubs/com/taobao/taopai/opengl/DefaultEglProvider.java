// Stand-in for the GL engine's EGL provider (com.taobao.taopai.opengl.DefaultEglProvider): there is no EGL display
// here, so the description it gives names none.
package com.taobao.taopai.opengl;

import com.taobao.retrovk.opengl.EglInfo;

public class DefaultEglProvider implements EglProvider {

    private final EglInfo contextDesc = new EglInfo();

    public EglInfo getContextDesc() {
        return contextDesc;
    }
}
